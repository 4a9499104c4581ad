/*
 * Wraps the SDK's account HTTP calls behind a lazily created singleton: activation, login, quick
 * login, registration, tokens, profile, phone and identity binding, SMS codes, passwords and
 * config. Most methods post the caller's parameter map through HttpUtil, read the response body
 * once, require HTTP 200, and parse a JSON envelope whose integer "state" must be 1. On success
 * they map the "data" object into a result for the UnionCallBack; otherwise they pass the
 * envelope's "msg", or a fixed network, parse or server message, to onFailure. Only activate
 * writes preferences and static Url fields, and it retries itself after a one-second pause instead
 * of reporting network, parse or HTTP-status failures.
 */
package com.solnevik.core.httpServer;

import android.content.Context;
import android.text.TextUtils;

import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.common.constants.Url;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.server.account.UserCenter;
import com.solnevik.core.server.login.FastLoginResponse;
import com.solnevik.core.server.login.LoginResponse;
import com.solnevik.core.server.login.TokenResponse;
import com.solnevik.core.utils.Base64;
import com.solnevik.core.utils.HttpUtil;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.PreferenceUtil;
import com.ss.android.common.lib.EventUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountHttpHelper {

    /**
     * Shared instance; null until the first getInstance call creates it.
     */
    private static AccountHttpHelper sInstance;

    private AccountHttpHelper() {
    }

    /**
     * Returns the shared instance, creating it on the first call; the helper holds no per-request
     * state, so one object serves every caller.
     */
    public static AccountHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AccountHttpHelper();
        }
        return sInstance;
    }


    /**
     * 激活，失败时等待1s后重试
     */
    public void activate(final Map<String, Object> params, final UnionCallBack<JSONObject> unionCallBack, final Context context) {

        // Sends the activation request; the callback below decides whether to store the returned
        // settings, report a rejection, or re-send the whole request.
        HttpUtil.getInstance().postNew("https://api.sdk.example/app/active", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure: the caller is not told; after a one-second pause the same
                // params, callback and context are passed to a fresh activate call, which issues a
                // new request.
                LogUtil.w(e.toString());
                LogUtil.d("activate 网络错误～");
                //网络中断后，等待1s后再次请求
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                activate(params, unionCallBack, context);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // The body is read into a string exactly once, because an OkHttp response body can
                // be consumed only once; every later branch works from this string.
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                // Only HTTP 200 is parsed; any other status falls through to the pause-and-retry
                // branch at the bottom.
                if (response.code() == 200) {
                    try {
                        JSONObject json = new JSONObject(body);
                        // getInt throws JSONException when "state" is missing or not numeric,
                        // which lands in the catch below and retries activation rather than
                        // failing.
                        int state = json.getInt("state");
                        if (state == 1) {
                            LogUtil.d("activate success");
                            JSONObject dataJson = json.getJSONObject("data");
                            //是否显示（0不显示，1显示）
                            int logoState = dataJson.optInt("logo", 0);
                            // optInt/optString supply defaults when a key is absent: kf 0 (no
                            // support section), lk and lp empty (URLs untouched), sec -1 (nothing
                            // stored), fl 1 (float view shown). For example, data {"logo":1}
                            // yields logo 1, kf 0, sec -1 and fl 1.
                            int kfState = dataJson.optInt("kf", 0);
                            String response_lk = dataJson.optString("lk", "");
                            int sec = dataJson.optInt("sec", -1);
                            String response_lp = dataJson.optString("lp", "");
                            int fl = dataJson.optInt("fl", 1);
                            // -1 marks an absent "sec", so the stored autoRegistSec value is kept;
                            // a response with "sec":30 overwrites it with 30.
                            if (sec != -1) {
                                PreferenceUtil.putInt(context, "autoRegistSec", sec);
                            }

                            if (!TextUtils.isEmpty(response_lk)) {
                                // The Base64 text is decoded into the static Url.WebJs_URL, so
                                // every later reader of that field in the process sees the
                                // server-supplied address; an empty "lk" leaves the previous value
                                // in place.
                                Url.WebJs_URL = new String(Base64.decode(response_lk));
                                LogUtil.i("response_lk==" + response_lk + "response_h5==" + Url.WebJs_URL);
                            }
                            //lp为支付地址
                            if (!TextUtils.isEmpty(response_lp)) {
                                // Same pattern as above for the payment base URL: decoded only
                                // when "lp" is non-empty, otherwise the current static value is
                                // kept.
                                Url.H5_PAY_BASE_URL_HTTPS = new String(Base64.decode(response_lp));
                                LogUtil.i("response_lp==" + response_lp + "response_payUrl==" + Url.H5_PAY_BASE_URL_HTTPS);
                            }

                            // Only an exact 1 turns the logo flag on; 0, 2 or a missing key all
                            // store false.
                            if (logoState == 1) {
                                PreferenceUtil.putBoolean(context, "logo", true);
                            } else {
                                PreferenceUtil.putBoolean(context, "logo", false);
                            }

                            //客服：0不显示客服部分   1显示客服部分
                            if (kfState == 1) {
                                // getJSONObject throws when "contact" is absent, and each
                                // getString below throws when its key is missing; either case
                                // skips the remaining writes, including the "kefu" flag, and goes
                                // to the catch, which retries activation.
                                JSONObject socialJson = dataJson.getJSONObject("contact");
                                if (socialJson != null) {
                                    PreferenceUtil.putString(context, "qq", socialJson.getString("qq"));
                                    PreferenceUtil.putString(context, "tel", socialJson.getString("tel"));
                                    PreferenceUtil.putString(context, "email", socialJson.getString("email"));
                                    // The server's "mp" value is stored under the preference key
                                    // "wx", and "time" under "contact_time"; readers must use
                                    // these stored key names.
                                    PreferenceUtil.putString(context, "wx", socialJson.getString("mp"));
                                    PreferenceUtil.putString(context, "contact_time", socialJson.getString("time"));
                                }
                                // Written only after all five contact strings were stored, so a
                                // true "kefu" flag implies those preferences were updated by this
                                // response.
                                PreferenceUtil.putBoolean(context, "kefu", true);

                            } else {
                                // 不显示客服
                                PreferenceUtil.putBoolean(context, "kefu", false);
                            }
                            // Unlike the logo flag, any non-zero "fl" counts as shown: 2 or -1
                            // store true, only 0 stores false.
                            if (fl != 0) {
                                PreferenceUtil.putBoolean(context, "showFloatView", true);
                            } else {
                                PreferenceUtil.putBoolean(context, "showFloatView", false);
                            }

                            // The callback receives the raw "data" object. It runs before the
                            // group values below are saved, so code inside onSuccess that reads
                            // contact_group from preferences sees the value from an earlier
                            // activation.
                            unionCallBack.onSuccess(json.getJSONObject("data"));

                            if (kfState == 1) {
                                JSONObject socialJson = dataJson.getJSONObject("contact");
                                if (socialJson != null) {
                                    // The group pair is stored only when both keys exist and both
                                    // strings are non-empty; otherwise earlier contact_group
                                    // values stay as they were, and nothing here clears them.
                                    if (socialJson.has("group") && socialJson.has("group_key_android")
                                            && !TextUtils.isEmpty(socialJson.getString("group"))) {
                                        if (socialJson.getString("group_key_android") != null &&
                                                !TextUtils.isEmpty(socialJson.getString("group_key_android"))) {
                                            PreferenceUtil.putString(context, "contact_group", socialJson.getString("group"));
                                            PreferenceUtil.putString(context, "contact_group_key", socialJson.getString("group_key_android"));
                                        }
                                    }
                                }

                            }

                        } else {
                            // A state other than 1 is the one activation outcome that reaches
                            // onFailure, using the server's "msg"; a missing "msg" throws into the
                            // catch and retries instead.
                            String msg = json.getString("msg");
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        // A malformed body or a missing required key is handled like a network
                        // error: log, pause one second, and call activate again with the original
                        // arguments.
                        e.printStackTrace();
                        LogUtil.d("activate 数据解释错误～");
                        //数据解析错误，等待1s后再次请求
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        activate(params, unionCallBack, context);
                    }
                } else {
                    // For a non-200 status the reason phrase is only logged; the caller is not
                    // notified and the request is re-sent after a one-second pause.
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    LogUtil.d("activate 服务器出错了～");
                    //服务器错误，等待1s后再次请求
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    activate(params, unionCallBack, context);
                }
            }
        });
    }

    /**
     * 账号密码登录（/account/authorize）
     */
    public void login(final Map<String, Object> params, final UnionCallBack<LoginResponse> unionCallBack) {
        // Posts the account-and-password login; unlike activate, every failure is reported once
        // through onFailure and nothing is retried.
        HttpUtil.getInstance().postNew("https://api.sdk.example/account/authorize", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                // Only the body length is logged here, not its content.
                LogUtil.d("response body length = " + body.length());
                if (response.code() == 200) {
                    try {
                        JSONObject json = new JSONObject(body);
                        int state = json.getInt("state");
                        if (state == 1) {
                            JSONObject dataJson = json.getJSONObject("data");
                            LoginResponse loginResponse = new LoginResponse();
                            // The account name comes from the caller's own "username" entry in
                            // params, not from the response; the cast requires that entry to be a
                            // String or null.
                            loginResponse.setUnionUserAccount((String) params.get("username"));
                            // "authorize_code" is required; if it is missing, getString throws and
                            // the caller receives the parse-error message instead of a
                            // LoginResponse.
                            loginResponse.setAuthorizeCode(dataJson.getString("authorize_code"));
                            LogUtil.d("UnionSDK login onSuccess");
                            unionCallBack.onSuccess(loginResponse);
                        } else {
                            String msg = json.getString("msg");
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 快速登录（/account/quick）
     */
    public void fashLogin(final Map<String, Object> params, final UnionCallBack<FastLoginResponse> unionCallBack) {

        // Posts to the same quick-account endpoint as getRegisterInfo; the two differ only in
        // wrapping the returned username and password in FastLoginResponse rather than UserInfo.
        HttpUtil.getInstance().postNew("https://api.sdk.example/account/quick", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body length = " + body.length());
                if (response.code() == 200) {
                    try {
                        JSONObject json = new JSONObject(body);
                        int state = json.getInt("state");
                        if (state == 1) {
                            JSONObject dataJson = json.getJSONObject("data");
                            FastLoginResponse fastLoginResponse = new FastLoginResponse();
                            // Both "username" and "password" must be present in data; if either is
                            // absent, the JSONException path reports a parse error and no partial
                            // response is delivered.
                            fastLoginResponse.setUsername(dataJson.getString("username"));
                            fastLoginResponse.setPassword(dataJson.getString("password"));
                            LogUtil.d("UnionSDK login onSuccess");
                            unionCallBack.onSuccess(fastLoginResponse);
                        } else {
                            String msg = json.getString("msg");
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 注册接口
     */
    public void register(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Registration yields no payload: success calls onSuccess(null), and each outcome also
        // records a register event for the "mobile" channel.
        HttpUtil.getInstance().postNew("https://api.sdk.example/account/register", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            unionCallBack.onSuccess(null);
                            // The event is recorded after onSuccess returns, so an exception
                            // thrown by the callback prevents it from being recorded.
                            EventUtils.setRegister("mobile", true);
                        } else {
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                            EventUtils.setRegister("mobile", false);
                        }

                    } catch (JSONException e) {
                        // A parse error reports failure but records no register event, unlike a
                        // rejected state or a non-200 status, which both record false.
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                    EventUtils.setRegister("mobile", false);
                }
            }
        });
    }

    /**
     * 获取AccessToken接口
     */
    public void getAccessToken(final Map<String, Object> params, final UnionCallBack<TokenResponse> unionCallBack) {
        // Uses HttpUtil.post rather than postNew, which the other requesting methods here use
        // except checkSMSCode; any difference in request encoding lies in HttpUtil.
        HttpUtil.getInstance().post("https://api.sdk.example/account/token", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body length = " + body.length());
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int state = jsonObject.getInt("state");
                        if (state == 1) {

                            JSONObject dataJson = jsonObject.getJSONObject("data");
                            TokenResponse tokenResponse = new TokenResponse();
                            // All four fields are required; "expires_in" and "id" are read with
                            // getInt, so a value that cannot be read as an int throws and the
                            // caller receives the parse-error message.
                            tokenResponse.setUsername(dataJson.getString("username"));
                            tokenResponse.setAccess_token(dataJson.getString("access_token"));
                            tokenResponse.setExpires_in(dataJson.getInt("expires_in"));
                            tokenResponse.setId(dataJson.getInt("id"));
                            LogUtil.d("UnionSDK accessToken onSuccess");
                            unionCallBack.onSuccess(tokenResponse);
                        } else {
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 快速注册接口
     */
    public void getRegisterInfo(final Map<String, Object> params, final UnionCallBack<UserInfo> unionCallBack) {
        // Same endpoint as fashLogin; the returned credentials are mapped to UserInfo, with
        // "username" becoming the user account.
        HttpUtil.getInstance().postNew("https://api.sdk.example/account/quick", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body length = " + body.length());
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            JSONObject dataJson = jsonObject.getJSONObject("data");
                            UserInfo userInfo = new UserInfo();
                            userInfo.setUserAccount(dataJson.getString("username"));
                            userInfo.setPassword(dataJson.getString("password"));
                            unionCallBack.onSuccess(userInfo);
                        } else {
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }


    /**
     * params is not captured by the callback, which is why only the callback argument is final
     * here.
     */
    public void getUserInfo(Map<String, Object> params, final UnionCallBack<UserCenter> unionCallBack) {

        HttpUtil.getInstance().postNew("https://api.sdk.example/profile/overview", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The network error reaches the caller but, unlike the other methods, its
                // exception is not logged.
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject json = new JSONObject(body);
                        int state = json.getInt("state");
                        if (state == 1) {
                            JSONObject dataJson = json.getJSONObject("data");
                            UserCenter userCenter = new UserCenter();
                            // Eight data fields are copied and all are required: id as int, two
                            // booleans, four strings, and "rm" as a double. Any missing or
                            // mistyped field causes the whole profile to be reported as a parse
                            // error.
                            userCenter.setId(dataJson.getInt("id"));
                            userCenter.setIs_bind_identity(dataJson.getBoolean("is_bind_identity"));
                            userCenter.setIs_bind_phone(dataJson.getBoolean("is_bind_phone"));
                            userCenter.setId_card(dataJson.getString("id_card"));
                            userCenter.setPhone(dataJson.getString("phone"));
                            userCenter.setReal_name(dataJson.getString("real_name"));
                            userCenter.setUsername(dataJson.getString("username"));
                            userCenter.setRm(dataJson.getDouble("rm"));
                            unionCallBack.onSuccess(userCenter);
                        } else {
                            String msg = json.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }


    /**
     * 检查用户是否绑定了手机
     */
    public void checkBindTel(final Map<String, Object> params, final UnionCallBack<Boolean> unionCallBack) {

        // Asks the server whether the account has a bound phone; success delivers the boolean read
        // from data.is_bind_phone.
        HttpUtil.getInstance().postNew("https://api.sdk.example/profile/isBindPhone", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject json = new JSONObject(body);
                        int state = json.getInt("state");
                        if (state == 1) {
                            JSONObject dataJson = json.getJSONObject("data");
                            // getBoolean throws when "is_bind_phone" is absent, so a missing field
                            // becomes a parse-error failure rather than a false result.
                            unionCallBack.onSuccess(dataJson.getBoolean("is_bind_phone"));
                        } else {
                            String msg = json.getString("msg");
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 绑定手机
     */
    public void bindTel(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Binds a phone number; success delivers null because only the envelope's state is
        // inspected.
        HttpUtil.getInstance().postNew("https://api.sdk.example/code/bindPhone", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = jsonObject.getString("msg");
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 解绑手机
     */
    public void unBindTel(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Unbinds the phone; the response handling matches bindTel, with onSuccess(null) on state
        // 1 and the server's "msg" otherwise.
        HttpUtil.getInstance().postNew("https://api.sdk.example/code/unbindPhone", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = jsonObject.getString("msg");
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 实名认证
     */
    public void identityBind(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Submits real-name identity data; only the envelope state is checked, and success
        // delivers null.
        HttpUtil.getInstance().postNew("https://api.sdk.example/profile/bindIdentity", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = jsonObject.getString("msg");
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 请求短信验证码
     *
     * @param SMSType 短信接口路径
     */
    public void requestSMSCode(final Map<String, Object> params, final String SMSType, final UnionCallBack unionCallBack) {

        // SMSType replaces %s as the last path segment, so a value "login" would post to the
        // sms/login path; the value is inserted as given, with no encoding.
        HttpUtil.getInstance().postNew(String.format("https://api.sdk.example/sms/%s", SMSType), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject json = new JSONObject(body);
                        int state = json.getInt("state");
                        if (state == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = json.getString("msg");
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    // This server-error text differs slightly from the one the other methods use,
                    // so code that compares failure messages must allow for both.
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 验证短信验证码
     */
    public void checkSMSCode(final Map<String, Object> params) {
        // Fire-and-forget: there is no callback, so the result of the check is only written to the
        // log and the caller never learns it.
        HttpUtil.getInstance().post("https://api.sdk.example/?", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                LogUtil.d("response body = " + response.body().string());
            }
        });
    }

    /**
     * 重置密码
     */
    public void resetPassword(final Map<String, Object> params, final String uid, final UnionCallBack unionCallBack) {
        // The format string has no placeholder, and String.format ignores surplus arguments, so
        // uid does not change the request path; any user identity must travel in params.
        HttpUtil.getInstance().postNew(String.format("https://api.sdk.example/profile/passwordReset", uid), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            // Success delivers null; failure passes the server's "msg", or the
                            // fixed parse or server message.
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = jsonObject.getString("msg");
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });

    }


    /**
     * 找回密码
     */
    public void forgetPassword(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Starts password recovery; only the envelope state matters, and success delivers null.
        HttpUtil.getInstance().postNew("https://api.sdk.example/code/forgot", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 获取配置
     */
    public void getAppConfig(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Fetches app configuration but passes on only the integer "logo" value, autoboxed to
        // Integer for the untyped callback.
        HttpUtil.getInstance().postNew("https://api.sdk.example/app/config", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            JSONObject dataJson = jsonObject.getJSONObject("data");
                            // Unlike activate, which defaults a missing "logo" to 0, getInt here
                            // requires it, so a missing key becomes a parse-error failure.
                            int logo = dataJson.getInt("logo");
                            unionCallBack.onSuccess(logo);
                        } else {
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });

    }
    /**
     * Requests phone registration; on success the callback receives the password string from data,
     * and only the body's length is logged.
     */
    public void requestPhoneRegister(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        HttpUtil.getInstance().postNew("https://api.sdk.example/code/register", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body length = " + body.length());
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // "password" is required in data; if it is missing, getString throws
                            // and the caller gets the parse-error message instead of a password.
                            String psw = data.getString("password");
                            unionCallBack.onSuccess(psw);
                        } else {
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });

    }
}
