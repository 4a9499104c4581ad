/*
 * Runs the whole account flow once under Robolectric against an AccountServerStub. The app's
 * config is put on the server, and then the app is activated. A user is then registered, logged
 * in, given an access token and read back. Finally the account is saved in the local UserDao and
 * the saved accounts are printed. Each server step feeds the next: login's authorize code buys the
 * token and the token buys the profile, so the calls must run in this order.
 */
package com.solnevik.example;

import android.content.Context;

import com.solnevik.core.common.bean.SdkInfo;
import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.common.constants.Url;
import com.solnevik.core.db.UserDao;
import com.solnevik.core.httpServer.AccountHttpHelper;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.server.account.UserCenter;
import com.solnevik.core.server.login.LoginResponse;
import com.solnevik.core.server.login.TokenResponse;
import com.solnevik.stubs.AccountServerStub;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A game's part, with Robolectric as Android and the stand-in account server: mvn -B test -Dtest=AccountExample
 */
@RunWith(RobolectricTestRunner.class)
public class AccountExample {

    /**
     * Makes one callback-style request return its value. The lambda gets a UnionCallBack that
     * completes the future on success or fails it on refusal, and the caller blocks on that
     * future.
     */
    private static <T> T call(String job, Consumer<UnionCallBack<T>> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        call.accept(new UnionCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                result.complete(t);
            }

            @Override
            public void onFailure(String msg) {
                result.completeExceptionally(new IllegalStateException(job + " refused: " + msg));
            }
        });
        // Waits at most 10 seconds. A refusal comes out as an ExecutionException wrapping the
        // IllegalStateException with the job name and message, and silence comes out as a
        // TimeoutException. In either case the ok line is never printed.
        T value = result.get(10, TimeUnit.SECONDS);
        System.out.println(job + ": ok");
        return value;
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same id is given to server.setApp and to activate; an id the server doesn't know is
        // answered with "unknown app".
        SdkInfo.getInstance().setAppId("1001");
        AccountServerStub server = new AccountServerStub();
        server.start();
        // The two addresses are sent in Base64 because activate decodes them into Url.WebJs_URL
        // and Url.H5_PAY_BASE_URL_HTTPS, which are printed after activation.
        server.setApp("1001", new JSONObject().put("logo", 1).put("kf", 0).put("sec", 5).put("fl", 1)
                .put("lk", Base64.getEncoder().encodeToString("https://h5.game.example/sdk.js".getBytes()))
                .put("lp", Base64.getEncoder().encodeToString("https://pay.game.example/".getBytes())));
        AccountHttpHelper helper = AccountHttpHelper.getInstance();
        String username = "player1";
        String password = "secret";

        JSONObject app = call("activate", cb -> helper.activate(Map.of("app_id", "1001"), cb, context));
        System.out.println("  switches = " + app + ", h5 = " + Url.WebJs_URL + ", pay = " + Url.H5_PAY_BASE_URL_HTTPS);
        call("register", cb -> helper.register(Map.of("username", username, "password", password), cb));
        LoginResponse login = call("login", cb -> helper.login(Map.of("username", username, "password", password), cb));
        System.out.println("  authorize_code = " + login.getAuthorizeCode());
        TokenResponse token = call("getAccessToken", cb -> helper.getAccessToken(Map.of("authorize_code", login.getAuthorizeCode()), cb));
        System.out.println("  id = " + token.getId() + ", access_token = " + token.getAccess_token() + ", expires_in = " + token.getExpires_in());
        UserCenter profile = call("getUserInfo", cb -> helper.getUserInfo(Map.of("access_token", token.getAccess_token()), cb));
        System.out.println("  username = " + profile.getUsername() + ", phone bound = " + profile.isIs_bind_phone()
                + ", identity bound = " + profile.isIs_bind_identity());
        server.stop();

        UserDao userDao = UserDao.getInstance(context);
        // Passing true stores the register time as well; UserDaoTest shows the two-argument add
        // leaves it at 0.
        userDao.add(username, password, true);
        // Gives the newest first and leaves out the CUR_ACCOUNT row and empty account names.
        for (UserInfo saved : userDao.findAllByTimeOrder()) {
            System.out.println("saved account: " + saved.getUserAccount());
        }
    }
}
