/*
 * Holds the fixed keys and codes the SDK passes between its parts and to the server, grouped into
 * nested classes. The groups are request parameter names, int codes for which fragment to show,
 * order path names, preference keys, login type codes, broadcast actions with their extra names,
 * and observer event ids. Nothing here has behaviour, and nothing keeps the values unique, so two
 * names in one group can share a value. A new entry should be checked against the others in its
 * group before use.
 */
package com.solnevik.core.common.constants;

public class UnionCode {
    /**
     * 传递Param的Key
     */
    public final static class ServerParams{

        //公共参数
        public static final String APP_ID = "app_id";
        /**
         * Request parameter key whose value is the string sign; the code here does not show how it
         * is produced.
         */
        public static final String SIGN = "sign";
        public static final String OP = "op";
        public static final String IMEI = "clientid";
        public static final String ANDROIDID = "androidid";
        public static final String IMSI = "imsi";
        public static final String DEVICE_NAME = "devicename";
        public static final String DEVICE_ID = "device_id";
        public static final String APP_NAME = "application_name";
        public static final String BRAND = "brand";
        public static final String APP_VERSION = "appversion";
        public static final String  SYSTEM_VERSION= "systemversion";
        public static final String SDK_VERSION = "sdkversion";
        public static final String PACKAGE_NAME = "packagename";
        public static final String NET = "net";
        public static final String SCREEN_SIZE = "screensize";
        /**
         * The key sent on the wire is adid, not anything like the constant's name, so readers of
         * request logs must look for adid.
         */
        public static final String UNION_CHANNEL = "adid";
        public static final String CURRENCY_CODE = "currency_code";
        //账号注册、登陆、充值
        public static final String PASSWORD = "password";
        /**
         * Has the same value as PASSWORD, so setting both on one parameter map leaves a single
         * entry and the later write wins.
         */
        public static final String UNION_PASSWORD = "password";
        public static final String UNION_USER_ACCOUNT = "username";
        public static final String ACCESS_TOKEN = "access_token";
        /**
         * Holds an event name rather than a field name, like UNION_EVENT_FORGET_PASSWORD below.
         */
        public static final String UNION_EVENT_UNBIND_TEL = "phone_unbunding";
        public static final String TEL_NUM = "phone";
        public static final String VERIFY_CODE = "code";
        public static final String ACTION_TYPE = "action_type";
        public static final String UA = "ua";
        public static final String IMEI2 = "imei";
        public static final String ID_CARD = "id_card";
        public static final String REAL_NAME = "real_name";
        public static final String MEID = "meid";
        public static final String FROM="from";
        //充值相关参数
        public static final String PRODUCT_NAME = "product_name";
        public static final String EXTEND = "extend";
        public static final String PRODUCT_DESC = "product_desc";
        public static final String ASYNC_CALLBACK_URL = "callback_url";
        public static final String ROLE_ID="role_id";//扩展参数
        public static final String ROLE_NAME="role_name";//扩展参数
        public static final String SERVER_ID="server_id";//扩展参数
        public static final String OUT_TRADE_NO="out_trade_no";
        public static final String RATE="rate";
        public static final String TOTAL_FEE="total_fee";
        public static final String PRODUCT_ID = "product_id";
        public static final String PAY_TYPE = "pay_type";
        public static final String APP_DATA = "app_data";
        public static final String BIND_PHONE = "bindPhone";
        public static final String UNBIND_TEL = "unbindPhone";
        public static final String CONTACT_WX = "wx";
        public static final String CONTACT_QQ = "qq";
        public static final String CONTACT_EMAIL = "email";
        public static final String CONTACT_TEL = "tel";
        public static final String CONTACT_ONLINETEXT = "online_text";
        public static final String CONTACT_TIME = "contact_time";
        public static final String CONTACT_ONLINE = "contact_online";
        public static final String CONTACT_GROUP = "contact_group";
        public static final String CONTACT_GROUP_KEY = "contact_group_key";
        public static final String UNION_REPEAT_PASSWORD = "repeat_password";
        public static final String UNION_RAW_PASSWORD = "raw_password";
        public static final String FORGOT = "forgot";
        public static final String UNION_NEW_PASSWORD = "new_password";
        /**
         * Two different keys: UNION_USER_ID sends user_id while USER_ID sends id, so swapping them
         * changes what the server receives.
         */
        public static final String UNION_USER_ID="user_id";
        public static final String USER_ID = "id";
        public static final String AUTH_CODE = "authorize_code";
        public static final String UNION_EVENT_FORGET_PASSWORD = "forgot_password";
        public static final String REGISTER = "register";
        public static final String UNION_EXTEND="union_extend";
        public static final String SHOWKEFU="kefu";
        public static final String SHOWLOGO="logo";
        public static final String SUCCESS="success";
        public static final String GAME_COIN="game_coin";
        public static final String TOTAL_CHARGE="total_charge";
        public static final String EXTRA_DATA="extra";
        public static final String TIME= "time";
        public static final String SCOPE= "scope";
        /**
         * Differs from APP_ID, which is app_id with an underscore.
         */
        public static final String UNION_APP_ID= "appid";
        public static final String ORDER= "order";
    }



    /**
     * 传递fragment的Key
     */
    public final static class FragmentType{
        /**
         * Extra key under which one of the int codes below is passed to pick the fragment to show.
         */
        public static final String TYPE="FragmentType";
        /**
         * The codes run from 0 to 5 in steps of one, so a new screen would take 0x06 unless a gap
         * is wanted.
         */
        public static final int FRAGMENT_DEFAULT=0x00;//正常启动（startActivity）时默认Fragment
        public static final int FRAGMENT_ONE_KEY_LOGIN=0x01;//切换账号时显示的界面
        public static final int FRAGMENT_ONE_KEY_REGISTER=0x02;//注册时显示的界面
        public static final int FRAGMENT_REGISTER=0x03;//点击下方注册按钮时显示的界面
        public static final int FRAGMENT_LOGIN=0x04;//点击下方登录按钮时显示的界面
        public static final int FRAGMENT_SERVICE=0x05;
    }

    public final static class PayType {
        /**
         * BASE and ALI share the value alipayOrder, so code that compares against either one
         * matches the same order type.
         */
        public final static String BASE = "alipayOrder";
        public static final String ALI = "alipayOrder";
        public static final String WX = "wechatOrder";
    }



    /**
     * 存储在sp中的字段
     */
    public final static class SPCode{
        /**
         * Unlike the other entries, which are keys inside a preferences file, this value names the
         * preferences file itself.
         */
        public static final String OLD_USER_INFO_FILE =  "jh_user_info";
        public static final String OLD_USER_NAME = "user_name";
        public static final String OLD_PASSWORD = "password";
        public static final String IS_LOGIN = "is_login";
        public static final String IS_INVOKE_LOGIN = "is_invoke_login";
        public static final String IS_REMEMBER_PASSWORD = "is_remember_password";
        public static final String ROLEID = "roleid";
        public static final String ROLENAME = "rolename";
        /**
         * Same string as ServerParams.SERVER_ID, but it is used as a local storage key, not a
         * request parameter.
         */
        public static final String SERVERID = "server_id";
        public static final String  AUTO_REGISTER_SEC = "autoRegistSec";//快速登陆
        public static final String IS_SHOW_LOGIN_TAB = "is_show_login_tab";
        public static final String SHOWFLOATVIEW = "showFloatView";
        public static final String ISWEBH5APP="isWebH5App";//是否跳转到h5页面
        public static final String SHOW_LATESTBANDPHONE_TIME = "showLatestBindPhoneTime";
        public static final String SHOW_LATESTBANDPHONE_UID = "showLatestBindPhoneUid";
    }

    public final static class LoginType {
        /**
         * Plain int flags, 0 and 1, with no link to the fragment or event codes.
         */
        public final static int BASE = 0;
        public final static int UNION = 1;
    }

    public final static class IntentParam{
        /**
         * Broadcast action strings; the misspelled ACITON prefix is part of the constant names, so
         * references must use it exactly.
         */
        public final static String ACITON_ON_RESUME="com.dalan.onResume";
        public final static String ACITON_ON_PAUSE="com.dalan.onPause";
        public final static String ACITON_ON_STOP="com.dalan.onStop";
        public final static String ACITON_ON_EXIT="com.dalan.onExit";

        public static final String ACITON_USER_CENTER_TARGET = "com.dalan.userCenter.target";
        /**
         * This key and EXTRA_ACCOUNT below are extra names carried inside an intent, not actions
         * of their own.
         */
        public static final String EXTRA_TARGET_TAB = "target_tab";

        public static final String EXTRA_ACCOUNT = "account";
    }

    public final static class ObserverEvent {
        /**
         * Event ids are the base plus an offset, so ON_CREATE is 501 and ON_LOGIN_SUCCESS is 505;
         * a new event would be base plus 6.
         */
        public static final int ObserverEvent_BASE = 500;
        public static final int ON_CREATE = ObserverEvent_BASE + 1;
        public static final int ON_PAUSE = ObserverEvent_BASE + 2;
        public static final int ON_RESUME = ObserverEvent_BASE + 3;
        public static final int ON_PAY_SUCCESS = ObserverEvent_BASE + 4;
        public static final int ON_LOGIN_SUCCESS = ObserverEvent_BASE + 5;
    }
}
