/*
 * Tests every AccountHttpHelper request against one AccountServerStub shared by the whole class.
 * The requests covered are activation and what it stores, app config, the register, login, token
 * and profile chain, quick accounts, SMS codes, phone and identity binding, and password changes.
 * Answers come back on other threads, so each test waits on an Answer latch or polls with
 * eventually for side effects such as log lines and preferences. Names and phone numbers come from
 * System.nanoTime, so accounts made by different tests on the shared server never collide. A
 * refused case is usually sent before the accepted one to show the server checks each field.
 */
package com.solnevik.core.httpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.common.constants.Url;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.server.account.UserCenter;
import com.solnevik.core.server.login.FastLoginResponse;
import com.solnevik.core.server.login.LoginResponse;
import com.solnevik.core.server.login.TokenResponse;
import com.solnevik.core.utils.PreferenceUtil;
import com.solnevik.stubs.AccountServerStub;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AccountHttpHelperTest {
    /**
     * Static so that a single server, started once before the first test and stopped after the
     * last, holds every account the tests create.
     */
    private static AccountServerStub server;
    private final AccountHttpHelper helper = AccountHttpHelper.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AccountServerStub();
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** Waits for the callback and keeps what it was given. */
    static class Answer<T> implements UnionCallBack<T> {
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Read only after await returns: countDown after the write and await before the read make
         * the callback thread's values visible to the test thread.
         */
        T value;
        String failure;

        @Override
        public void onSuccess(T t) {
            value = t;
            done.countDown();
        }

        @Override
        public void onFailure(String msg) {
            failure = msg;
            done.countDown();
        }

        Answer<T> await() throws InterruptedException {
            // The 10-second cap turns a request that never answers into a "no callback" assertion
            // failure instead of a hanging test.
            assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
            return this;
        }

        Answer<T> succeeded() throws InterruptedException {
            // Only the absence of a failure is checked; value can still be null if onSuccess was
            // given null.
            assertNull(await().failure);
            return this;
        }
    }

    /**
     * Reads arguments as key, value pairs: ("phone", p, "code", c) gives {phone=p, code=c}. An odd
     * count throws ArrayIndexOutOfBoundsException, a key that is not a String throws
     * ClassCastException, and a repeated key keeps its last value.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Polls up to 100 times 50 ms apart, so about 5 seconds. The final check runs once more, so a
     * condition that turns true late still passes and one that never does fails.
     */
    private static void eventually(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * ShadowLog collects android.util.Log calls under Robolectric, so this scans every logged
     * message for the text.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the file named by PreferenceUtil.PREFERENCE_NAME, which is where the assertions expect
     * activate to leave its values.
     */
    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceUtil.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Encodes with the platform charset; the addresses used are plain ASCII, so the bytes are the
     * same under any common charset.
     */
    private static String base64(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes());
    }

    /**
     * Builds an app config whose kf and fl vary by test while logo is 1 and sec is 5. The contact
     * block carries group and group_key_android, which activate is expected to store as
     * contact_group and contact_group_key. lk and lp carry the addresses in Base64.
     */
    private static JSONObject app(int kf, int fl) throws Exception {
        JSONObject contact = new JSONObject().put("qq", "10001").put("tel", "400-100").put("email", "help@game.example")
                .put("mp", "gamewx").put("time", "9-18").put("group", "2002").put("group_key_android", "key2002");
        return new JSONObject().put("logo", 1).put("kf", kf).put("sec", 5).put("fl", fl).put("contact", contact)
                .put("lk", base64("https://h5.game.example/sdk.js")).put("lp", base64("https://pay.game.example/"));
    }

    private static String newName() {
        return "player" + System.nanoTime();
    }

    /**
     * Returns once the callback came but asserts nothing, so callers can check either the value or
     * the failure.
     */
    private Answer<Object> register(String username, String password) throws InterruptedException {
        Answer<Object> answer = new Answer<>();
        helper.register(params("username", username, "password", password), answer);
        return answer.await();
    }

    private Answer<LoginResponse> login(String username, String password) throws InterruptedException {
        Answer<LoginResponse> answer = new Answer<>();
        helper.login(params("username", username, "password", password), answer);
        return answer.await();
    }

    private Answer<TokenResponse> token(String authorizeCode) throws InterruptedException {
        Answer<TokenResponse> answer = new Answer<>();
        helper.getAccessToken(params("authorize_code", authorizeCode), answer);
        return answer.await();
    }

    /** A new account, logged in: its access token. */
    private String accessToken(String username, String password) throws InterruptedException {
        register(username, password);
        // Each step calls succeeded before the next one, so a broken chain fails at the first step
        // that was refused.
        return token(login(username, password).succeeded().value.getAuthorizeCode()).succeeded().value.getAccess_token();
    }

    private UserCenter profile(String accessToken) throws InterruptedException {
        Answer<UserCenter> answer = new Answer<>();
        helper.getUserInfo(params("access_token", accessToken), answer);
        return answer.succeeded().value;
    }

    /** Asks for a code through the library and reads the one the stand-in sent. */
    private String smsCode(String phone) throws InterruptedException {
        Answer<Object> answer = new Answer<>();
        helper.requestSMSCode(params("phone", phone), "register", answer);
        answer.succeeded();
        // Reads the code the server recorded for this phone, so tests can send the right code or a
        // wrong one.
        return server.smsCode(phone);
    }

    private static String newPhone() {
        // The remainder keeps at most eight digits: a nanoTime of 123456789012 gives 56789012 and
        // the number 13956789012. A small remainder gives a shorter number, such as 13942.
        return "139" + (System.nanoTime() % 100000000);
    }

    @Test
    public void activateStoresTheSwitchesAndAddresses() throws Exception {
        // The server answers activate only for ids registered through setApp.
        server.setApp("1001", app(1, 1));
        Answer<JSONObject> answer = new Answer<>();
        helper.activate(params("app_id", "1001"), answer, RuntimeEnvironment.getApplication());
        // The callback's value is the data object itself, so sec reads 5 straight from it.
        assertEquals(5, answer.succeeded().value.getInt("sec"));

        SharedPreferences preferences = preferences();
        // Polls instead of checking at once, because the test allows the contact group key to be
        // stored after the callback has fired.
        eventually(() -> "key2002".equals(preferences.getString("contact_group_key", null)));
        assertEquals("2002", preferences.getString("contact_group", null));
        assertEquals(5, preferences.getInt("autoRegistSec", -1));
        assertTrue(preferences.getBoolean("logo", false));
        assertTrue(preferences.getBoolean("kefu", false));
        assertTrue(preferences.getBoolean("showFloatView", false));
        assertEquals("10001", preferences.getString("qq", null));
        assertEquals("400-100", preferences.getString("tel", null));
        assertEquals("help@game.example", preferences.getString("email", null));
        assertEquals("gamewx", preferences.getString("wx", null));
        assertEquals("9-18", preferences.getString("contact_time", null));
        // Url's fields are static, so the decoded addresses stay set for anything that runs later
        // in the same process.
        assertEquals("https://h5.game.example/sdk.js", Url.WebJs_URL);
        assertEquals("https://pay.game.example/", Url.H5_PAY_BASE_URL_HTTPS);
    }

    @Test
    public void activateWithoutServiceOrFloatViewTurnsThemOff() throws Exception {
        // kf, fl and logo are all 0 here, yet the config still carries a contact block.
        server.setApp("1002", app(0, 0).put("logo", 0));
        helper.activate(params("app_id", "1002"), new Answer<>(), RuntimeEnvironment.getApplication());
        SharedPreferences preferences = preferences();
        // Waits for showFloatView to appear, then expects all three switches false and no qq
        // stored, even though qq was in the config.
        eventually(() -> preferences.contains("showFloatView"));
        assertFalse(preferences.getBoolean("showFloatView", true));
        assertFalse(preferences.getBoolean("kefu", true));
        assertFalse(preferences.getBoolean("logo", true));
        assertFalse(preferences.contains("qq"));
    }

    @Test
    public void activateRefusedOrRetriedAfterASecond() throws Exception {
        Answer<JSONObject> refused = new Answer<>();
        helper.activate(params("app_id", "unknown"), refused, RuntimeEnvironment.getApplication());
        // The server's refusal text reaches onFailure unchanged.
        assertEquals("unknown app", refused.await().failure);

        // contact is a string rather than an object, and activate does not succeed on it.
        server.setApp("1003", app(1, 1).put("contact", "none"));
        long start = System.currentTimeMillis();
        Answer<JSONObject> retried = new Answer<>();
        helper.activate(params("app_id", "1003"), retried, RuntimeEnvironment.getApplication());
        Thread.sleep(300);
        // Fixed about 300 ms in: the success must come no sooner than 1000 ms after the start, so
        // activate asks again roughly a second later and picks up the corrected config.
        server.setApp("1003", app(1, 1));
        retried.succeeded();
        assertTrue(System.currentTimeMillis() - start >= 1000);

        // a QQ group without its Android key is skipped, not retried after the success
        JSONObject noGroupKey = app(1, 1);
        noGroupKey.getJSONObject("contact").remove("group_key_android");
        server.setApp("1005", noGroupKey);
        AtomicInteger successes = new AtomicInteger();
        helper.activate(params("app_id", "1005"), new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                successes.incrementAndGet();
            }

            @Override
            public void onFailure(String msg) {
            }
        }, RuntimeEnvironment.getApplication());
        eventually(() -> successes.get() == 1);
        // Waits 1.5 seconds after the first success, longer than the one-second retry seen above,
        // so a retry would have pushed the count to 2.
        Thread.sleep(1500);
        assertEquals(1, successes.get());
    }

    @Test
    public void appConfigGivesTheLogoSwitch() throws Exception {
        server.setApp("1004", app(1, 1));
        Answer<Integer> answer = new Answer<>();
        helper.getAppConfig(params("app_id", "1004"), answer);
        // getAppConfig's value is the logo switch, 1 from app(1, 1).
        assertEquals(Integer.valueOf(1), answer.succeeded().value);

        Answer<Integer> refused = new Answer<>();
        helper.getAppConfig(params("app_id", "unknown"), refused);
        assertEquals("unknown app", refused.await().failure);
    }

    @Test
    public void registerReportsTheOutcome() throws Exception {
        String username = newName();
        Answer<Object> registered = register(username, "secret");
        assertNull(registered.failure);
        // Each registration, accepted or refused, is expected to leave a log line with its
        // outcome.
        eventually(() -> logged("register method=mobile success=true"));

        // A taken name is refused with the server's message.
        assertEquals("username is empty or taken", register(username, "other").failure);
        // Only a non-null failure is required for an empty name.
        assertNotNull(register("", "secret").failure);
        eventually(() -> logged("register method=mobile success=false"));
    }

    @Test
    public void loginAndTokenNeedTheRightPasswordAndCode() throws Exception {
        String username = newName();
        register(username, "secret");
        // A wrong password is refused with the server's message, and no authorize code is issued.
        assertEquals("wrong username or password", login(username, "wrong").failure);

        LoginResponse login = login(username, "secret").succeeded().value;
        assertEquals(username, login.getUnionUserAccount());
        TokenResponse token = token(login.getAuthorizeCode()).succeeded().value;
        assertEquals(username, token.getUsername());
        assertEquals(7200, token.getExpires_in());
        assertTrue(token.getId() > 0);
        assertEquals(username, profile(token.getAccess_token()).getUsername());

        // The token request passes the server's refusal through for a code that login never
        // issued.
        assertEquals("unknown authorize_code", token("unknown").failure);
    }

    @Test
    public void quickLoginAndQuickRegisterMakeAccountsThatLogIn() throws Exception {
        Answer<FastLoginResponse> fast = new Answer<>();
        // fashLogin keeps that spelling; it returns a new username and password that log in at
        // once.
        helper.fashLogin(params("app_id", "1001"), fast);
        FastLoginResponse account = fast.succeeded().value;
        assertNull(login(account.getUsername(), account.getPassword()).failure);

        Answer<UserInfo> quick = new Answer<>();
        // getRegisterInfo returns the account as a UserInfo, and its name and password log in as
        // well.
        helper.getRegisterInfo(params("app_id", "1001"), quick);
        UserInfo info = quick.succeeded().value;
        assertNull(login(info.getUserAccount(), info.getPassword()).failure);
    }

    @Test
    public void profileNeedsAGoodAccessToken() throws Exception {
        String username = newName();
        UserCenter profile = profile(accessToken(username, "secret"));
        assertEquals(username, profile.getUsername());
        assertTrue(profile.getId() > 0);
        assertFalse(profile.isIs_bind_phone());
        assertFalse(profile.isIs_bind_identity());
        // A new account's phone is the empty string, not null.
        assertEquals("", profile.getPhone());

        Answer<UserCenter> refused = new Answer<>();
        helper.getUserInfo(params("access_token", "bad"), refused);
        // A made-up token is refused, so a profile needs a token from getAccessToken.
        assertEquals("bad access_token", refused.await().failure);
    }

    @Test
    public void smsCodeNeedsAPhoneAndIsChecked() throws Exception {
        String phone = newPhone();
        // smsCode has already asserted the request succeeded; null here would mean the server
        // recorded no code for the phone.
        String code = smsCode(phone);
        assertNotNull(code);
        Answer<Object> refused = new Answer<>();
        helper.requestSMSCode(params("phone", ""), "register", refused);
        // An empty phone is refused with the server's message.
        assertEquals("phone is empty", refused.await().failure);

        // checkSMSCode takes no callback, so its result is visible only in the logged response
        // body; the right code yields state 1 and a wrong one yields msg "wrong code".
        helper.checkSMSCode(params("phone", phone, "code", code));
        eventually(() -> logged("response body = {\"state\":1"));
        helper.checkSMSCode(params("phone", phone, "code", "wrong"));
        eventually(() -> logged("\"msg\":\"wrong code\""));

        // garble makes the server's reply to this path unreadable; requestSMSCode must then still
        // call onFailure rather than stay silent.
        server.garble("/sms/register");
        Answer<Object> unreadable = new Answer<>();
        helper.requestSMSCode(params("phone", phone), "register", unreadable);
        assertNotNull(unreadable.await().failure);
    }

    @Test
    public void phoneRegisterGivesThePasswordOfTheNewAccount() throws Exception {
        String phone = newPhone();
        String code = smsCode(phone);
        Answer<String> refused = new Answer<>();
        // The wrong code is tried first, and the real code still works afterwards.
        helper.requestPhoneRegister(params("phone", phone, "code", "wrong"), refused);
        assertNotNull(refused.await().failure);

        Answer<String> answer = new Answer<>();
        helper.requestPhoneRegister(params("phone", phone, "code", code), answer);
        // The callback's value is the new account's password; the account is named by the phone
        // number.
        assertNull(login(phone, answer.succeeded().value).failure);
    }

    @Test
    public void bindAndUnbindPhoneNeedTheCode() throws Exception {
        String accessToken = accessToken(newName(), "secret");
        String phone = newPhone();
        String code = smsCode(phone);
        Answer<Object> refused = new Answer<>();
        // bindTel refuses a wrong code with the server's message and binds nothing.
        helper.bindTel(params("access_token", accessToken, "phone", phone, "code", "wrong"), refused);
        assertEquals("wrong code", refused.await().failure);

        Answer<Object> answer = new Answer<>();
        helper.bindTel(params("access_token", accessToken, "phone", phone, "code", code), answer);
        answer.succeeded();
        Answer<Boolean> bound = new Answer<>();
        helper.checkBindTel(params("access_token", accessToken), bound);
        // checkBindTel's value is the bound state as a Boolean.
        assertTrue(bound.succeeded().value);
        assertEquals(phone, profile(accessToken).getPhone());

        Answer<Object> unbindRefused = new Answer<>();
        helper.unBindTel(params("access_token", accessToken, "phone", phone, "code", "wrong"), unbindRefused);
        // Unbinding also needs the code, and the code that bound the phone is accepted again here.
        assertEquals("wrong code", unbindRefused.await().failure);
        Answer<Object> unbound = new Answer<>();
        helper.unBindTel(params("access_token", accessToken, "phone", phone, "code", code), unbound);
        unbound.succeeded();
        assertFalse(profile(accessToken).isIs_bind_phone());

        Answer<Boolean> badToken = new Answer<>();
        helper.checkBindTel(params("access_token", "bad"), badToken);
        assertEquals("bad access_token", badToken.await().failure);
        // With the bound-check reply garbled, checkBindTel must report a failure instead of a
        // value.
        server.garble("/profile/isBindPhone");
        Answer<Boolean> unreadable = new Answer<>();
        helper.checkBindTel(params("access_token", accessToken), unreadable);
        assertNotNull(unreadable.await().failure);
    }

    @Test
    public void identityBindNeedsAName() throws Exception {
        String accessToken = accessToken(newName(), "secret");
        Answer<Object> refused = new Answer<>();
        // An empty real_name is refused while the id_card is the same one that succeeds below.
        helper.identityBind(params("access_token", accessToken, "real_name", "", "id_card", "110101199001011234"), refused);
        assertNotNull(refused.await().failure);

        Answer<Object> answer = new Answer<>();
        helper.identityBind(params("access_token", accessToken, "real_name", "Li Lei", "id_card", "110101199001011234"), answer);
        answer.succeeded();
        UserCenter profile = profile(accessToken);
        assertTrue(profile.isIs_bind_identity());
        assertEquals("Li Lei", profile.getReal_name());
        assertEquals("110101199001011234", profile.getId_card());
    }

    @Test
    public void resetPasswordNeedsTheOldOne() throws Exception {
        String username = newName();
        String accessToken = accessToken(username, "old");
        Answer<Object> refused = new Answer<>();
        // The wrong current password is refused, so the new one is not set.
        helper.resetPassword(params("access_token", accessToken, "password", "wrong", "new_password", "new"), "1", refused);
        assertEquals("wrong password", refused.await().failure);

        Answer<Object> answer = new Answer<>();
        helper.resetPassword(params("access_token", accessToken, "password", "old", "new_password", "new"), "1", answer);
        answer.succeeded();
        // After the reset, the new password logs in and the old one is refused.
        assertNull(login(username, "new").failure);
        assertNotNull(login(username, "old").failure);
    }

    @Test
    public void forgetPasswordNeedsTheCode() throws Exception {
        String phone = newPhone();
        Answer<String> registered = new Answer<>();
        // smsCode runs as an argument, so the code is fetched before requestPhoneRegister is
        // called.
        helper.requestPhoneRegister(params("phone", phone, "code", smsCode(phone)), registered);
        registered.succeeded();
        // A second code is requested for the reset, and the test uses this newer one.
        String code = smsCode(phone);

        Answer<Object> refused = new Answer<>();
        helper.forgetPassword(params("phone", phone, "code", "wrong", "password", "new"), refused);
        assertEquals("wrong code", refused.await().failure);
        Answer<Object> answer = new Answer<>();
        helper.forgetPassword(params("phone", phone, "code", code, "password", "new"), answer);
        answer.succeeded();
        // The phone-named account now logs in with the password set through the code.
        assertNull(login(phone, "new").failure);
    }
}
