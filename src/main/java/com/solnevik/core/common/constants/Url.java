/*
 * Holds the server endpoints the SDK calls, as string constants. Most are full URLs written out in
 * full. Two contain a %s placeholder that a caller fills in, and one is built from another
 * constant when the class loads.
 */
package com.solnevik.core.common.constants;

public class Url {
    public static final String PAY_BASE_URL = "https://payments.beta-service.example/v1";
    public static final String PAY_BASE_URL_HTTPS = "https://payapi.gamma-service.example";

    /**
     * Not final, like WebJs_URL below, so other code can reassign it at run time.
     */
    public static String H5_PAY_BASE_URL_HTTPS = "https://res.alpha-service.example/boot/1.0.0/";
    public static String WebJs_URL = "https://res.alpha-service.example/sdk/demo.html";
    /**
     * Built from the base once, when the class initializes, so a later change to
     * H5_PAY_BASE_URL_HTTPS does not change this value.
     */
    public final static String SHOW_PAY_UI = Url.H5_PAY_BASE_URL_HTTPS + "/pay/";

    public static final String KEFU = "http://kefu.beta-service.example/";
    public static final String SERVICE_UI = "https://api.alpha-service.example/kf.html";

    //用户注册接口-认证码注册
    public static final String PHONE_REGISTER_URL = "https://api.alpha-service.example/code/register";
    /**
     * Has one %s placeholder; String.format(REQUEST_SMS_CODE_URL, x) appends x as the last path
     * segment, and REQUEST_ORDER below works the same way.
     */
    public static final String REQUEST_SMS_CODE_URL = "https://api.alpha-service.example/sms/%s";
    public static final String REQUEST_ORDER="https://api.alpha-service.example/pay/%s";
    /**
     * Ends in ?, so a caller appends the query string directly after it.
     */
    public static final String CHECK_SMS_CODE_URL = "https://api.alpha-service.example/?";
    public static final String GET_REGISTER_INFO_URL = "https://api.alpha-service.example/quickaccount";

    public static final String CHECK_BIND_TEL_URL ="https://api.alpha-service.example/profile/isBindPhone";
    public static final String BIND_TEL_URL = "https://api.alpha-service.example/code/bindPhone";
    public static final String UNBIND_TEL_URL = "https://api.alpha-service.example/code/unbindPhone";
    public static final String FORGET_PASSWORD_URL = "https://api.alpha-service.example/code/forgot";
    public static final String RESET_PASSWORD_URL = "https://api.alpha-service.example/profile/passwordReset";
    public static final String ANTI_ADDICTION_FOR_PAY = "https://api.alpha-service.example/profile/isBindIdentity";
    public static final String IDENTITY_BIND_URL = "https://api.alpha-service.example/profile/bindIdentity";

    /**
     * The entries below do not reference this constant and spell out their host in full, so
     * changing it moves none of them.
     */
    public static final String OAUTH_BASE_URL_HTTP="https://api.alpha-service.example";
    public static final String LOGIN_URL = "https://api.alpha-service.example/account/authorize";//管理后台账号登陆
    public static final String FAST_LOGIN_URL = "https://api.alpha-service.example/account/quick";//一键登陆(管理后台)
    public static final String REGISTER_URL = "https://api.alpha-service.example/account/register";//账号注册(管理后台)
    public static final String APPCONFIG_URL = "https://api.alpha-service.example/app/config";//开关Url
    public static final String GET_USER_INFO_URL = "https://api.alpha-service.example/profile/overview";//获取用户信息（管理后台）
    public static final String ACTIVATE_URL = "https://api.alpha-service.example/app/active";
    public static final String CHANGE_TOKEN ="https://api.alpha-service.example/account/token";
}
