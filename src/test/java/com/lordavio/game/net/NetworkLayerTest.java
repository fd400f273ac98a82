/*
 * Drives the app's network code against a backend that is started before each test. Services come
 * from ServiceFactory and return HttpResult envelopes, the access token is stored through
 * ToastManager, and the callback-based HttpClient and AccountManager are used for the lottery
 * account. The call and post helpers register callbacks that record the outcome, then block on
 * waitUntil until one arrives, so each test can read its results in order. Some tests also read
 * server.requests() to check the paths and tokens the backend received.
 */
package com.lordavio.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lordavio.game.TestSupport;
import com.lordavio.game.bean.TokenParams;
import com.lordavio.game.bean.TokenRes;
import com.lordavio.game.bean.User;
import com.lordavio.game.bean.UserPersonalBean;
import com.lordavio.game.jscp.AccountManager;
import com.lordavio.game.jscp.SessionManager;
import com.lordavio.game.jscp.UserParser;
import com.lordavio.game.jscp.http.HttpCallback;
import com.lordavio.game.jscp.http.HttpClient;
import com.lordavio.game.jscp.http.HttpResponse;
import com.lordavio.game.net.retrofit.HttpResult;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultNoToastSubscriber;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.ToastManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** Issue 4: the envelope, the stored token and the lottery client, through the real classes against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest extends TestSupport {

    /**
     * Passed whole to HttpClient.post; the lottery success test checks that the backend recorded
     * the path part of this address as its first request.
     */
    private static final String LOTTERY_URL = "https://user-api.lottery.example/user/public/securityMobileHandler.do";

    /**
     * Filled in by the subscriber in call. The code field stays null until either callback runs,
     * and call waits on exactly that. Success sets code to 200, and an error copies the code
     * passed to onError.
     */
    static class Result<T> {
        T data;
        Integer code;
        Throwable error;
    }

    @Before
    public void setUp() {
        // Runs before every test. The handle kept in server is what the request-log and order
        // assertions query later.
        server = startBackend();
    }

    /**
     * The base URL picks the host: uicApiUrl for login, token and user info, and platformApiUrl
     * for messages and sign-in.
     */
    private static JDDApiService api(String baseUrl) {
        return ServiceFactory.getInstance().createService(JDDApiService.class, baseUrl);
    }

    /**
     * Applies RxUtils.defaultSchedulers and subscribes with the no-toast subscriber, so failures
     * are only recorded and not shown. For example, a 401 envelope arrives in onError with code
     * 401 and its message, and call returns it in res.error and res.code.
     */
    private static <T> Result<T> call(Observable<HttpResult<T>> request) {
        final Result<T> res = new Result<>();
        request.compose(RxUtils.<T>defaultSchedulers()).subscribe(new HttpResultNoToastSubscriber<T>() {
            @Override
            public void onSuccess(T t) {
                res.data = t;
                res.code = 200;
            }

            @Override
            public void onError(Throwable e, int code) {
                res.error = e;
                res.code = code;
            }
        });
        // The wait checks code, not data, because a success whose body is null still sets code to
        // 200. If neither callback ever runs, the test fails with "no answer".
        assertTrue("no answer", waitUntil(() -> res.code != null));
        return res;
    }

    /**
     * In these tests, type 1 exchanges a login token for an access and refresh pair, and type 2
     * exchanges a refresh token for a new pair.
     */
    private static TokenParams tokenParams(int type, String token) {
        TokenParams p = new TokenParams();
        p.setType(type);
        p.setToken(token);
        return p;
    }

    @Test
    public void callNeedingLoginWithoutTokenReachesOnErrorWith401() {
        // No accessToken is stored in this test, so the envelope comes back as 401 and call passes
        // on its message unchanged.
        Result<UserPersonalBean> res = call(api(AppConfig.uicApiUrl).getUserPersonalInfo());
        assertEquals(401, (int) res.code);
        assertEquals("请先登录", res.error.getMessage());
    }

    @Test
    public void refreshWithUnknownTokenReachesOnErrorWith403() {
        // An unknown refresh token is refused with 403, and that code reaches onError rather than
        // onSuccess.
        Result<TokenRes> res = call(api(AppConfig.uicApiUrl).requestToken(tokenParams(2, "no-such-refresh-token")));
        assertEquals(403, (int) res.code);
    }

    @Test
    public void wrongPasswordIsToastedByTheToastSubscriber() {
        // Unlike call, this uses HttpResultSubscriber, whose error path shows a toast. The test
        // therefore checks both the 400 code and the latest toast text.
        User user = new User();
        user.setUsername("13800000001");
        user.setPassword("wrong");
        // An array is used because the anonymous subscriber and the lambda need an effectively
        // final reference. The value 0 means no callback has run yet.
        final int[] code = {0};
        api(AppConfig.uicApiUrl).login(user).compose(RxUtils.<String>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        code[0] = 200;
                    }

                    @Override
                    public void onError(Throwable e, int c) {
                        code[0] = c;
                    }
                });
        assertTrue(waitUntil(() -> code[0] != 0));
        assertEquals(400, code[0]);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedTokenIsSentWithEachRequest() {
        // seedAccount returns the credentials for user 10001. That id is checked again against the
        // user info returned once the token is in place.
        JsonObject seed = seedAccount(10001);
        User user = new User();
        user.setUsername(seed.get("username").getAsString());
        user.setPassword(seed.get("password").getAsString());
        // Login gives a one-time login token, which is exchanged with type 1 for the access and
        // refresh tokens.
        String loginToken = call(api(AppConfig.uicApiUrl).login(user)).data;
        TokenRes tokens = call(api(AppConfig.uicApiUrl).requestToken(tokenParams(1, loginToken))).data;
        assertNotNull(tokens.getAccessToken());
        // a login token works once
        assertEquals(403, (int) call(api(AppConfig.uicApiUrl).requestToken(tokenParams(1, loginToken))).code);

        // Storing the token under the "accessToken" key is what makes later requests carry it. The
        // loop below checks the accessToken field of each of the last two logged requests.
        ToastManager.getInstance().putString("accessToken", tokens.getAccessToken());
        UserPersonalBean info = call(api(AppConfig.uicApiUrl).getUserPersonalInfo()).data;
        assertEquals(10001, info.getUserId());
        assertEquals("竞猜小达人", info.getNickname());
        assertEquals(200, (int) call(api(AppConfig.platformApiUrl).requestUnReaderNum()).code);

        // Only the last two entries are compared, because the earlier login and token requests are
        // in the same log.
        List<JsonObject> requests = server.requests();
        assertEquals("/uic/user/info", requests.get(requests.size() - 2).get("path").getAsString());
        assertEquals("/app/message/unread", requests.get(requests.size() - 1).get("path").getAsString());
        for (JsonObject r : requests.subList(requests.size() - 2, requests.size())) {
            assertEquals(tokens.getAccessToken(), r.get("accessToken").getAsString());
        }
        // the refresh token gives a new pair
        assertNotNull(call(api(AppConfig.uicApiUrl).requestToken(tokenParams(2, tokens.getRefreshToken()))).data.getRefreshToken());
    }

    @Test
    public void secondSignInOnTheSameDayGives101() {
        // Sign-in goes through getReceive. The first call succeeds with 200; the second on the
        // same day comes back through onError with code 101.
        loginAsSeedUser();
        assertEquals(200, (int) call(api(AppConfig.platformApiUrl).getReceive("1")).code);
        assertEquals(101, (int) call(api(AppConfig.platformApiUrl).getReceive("2")).code);
    }

    /**
     * Records onStart as "start", then either "success " plus the body or "failure " plus errorNo.
     * It waits for exactly two events, that is, a start followed by one outcome.
     */
    private static List<String> post(String op, String json) {
        final List<String> events = new ArrayList<>();
        HttpClient.post(LOTTERY_URL, op, json, new HttpCallback<String>() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(HttpResponse response, String result) {
                events.add("success " + result);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                events.add("failure " + errorNo);
            }
        });
        assertTrue(waitUntil(() -> events.size() == 2));
        return events;
    }

    @Test
    public void lotteryClientCallsOnStartThenOnSuccess() throws Exception {
        List<String> events = post("1017", "{\"mobile\":\"13900000001\",\"pw\":\"abc123\",\"usertype\":\"1\"}");
        assertEquals("start", events.get(0));
        assertTrue(events.get(1).startsWith("success "));
        // substring(8) drops the "success " prefix, which is eight characters long, leaving the
        // JSON body.
        JSONObject body = new JSONObject(events.get(1).substring(8));
        assertEquals(0, body.getInt("code"));
        assertEquals("caimin01", UserParser.parseUser(body.getString("data")).name);
        // Index 0 is used because this is the only request sent since the backend was started in
        // setUp.
        assertEquals("/user/public/securityMobileHandler.do", server.requests().get(0).get("path").getAsString());
    }

    @Test
    public void lotteryClientCallsOnFailureOnConnectionError() {
        // With the backend stopped the connection fails, and HttpClient reports it through
        // onFailure with errorNo -1.
        stopBackend();
        List<String> events = post("1014", "{\"mobile\":\"13900000001\",\"type\":\"6\"}");
        assertEquals("start", events.get(0));
        assertEquals("failure -1", events.get(1));
    }

    /**
     * Records a SessionCallback outcome. Success stores the user and sets code to 0, failure
     * stores the code and message, and code stays null until either runs.
     */
    static class Session implements SessionManager.SessionCallback {
        UserParser.UserInfo2 user;
        Integer code;
        String msg;

        @Override
        public void onSuccess(UserParser.UserInfo2 ui) {
            user = ui;
            code = 0;
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    @Test
    public void lotteryAccountCodesReachTheCallers() {
        // Separate sessions let the two mobile logins run at the same time and be waited on
        // together.
        Session several = new Session(), wrong = new Session(), byName = new Session();
        AccountManager.getInstance().loginWithMobile(app(), "13900000002", "abc123", several);
        AccountManager.getInstance().loginWithMobile(app(), "13900000001", "bad", wrong);
        assertTrue(waitUntil(() -> several.code != null && wrong.code != null));
        // A number with several accounts comes back as -100, and a wrong password as -10.
        assertEquals(-100, (int) several.code);
        assertEquals(-10, (int) wrong.code);

        AccountManager.getInstance().login(app(), "caimin03", "abc123", byName);
        assertTrue(waitUntil(() -> byName.code != null));
        assertEquals("90003", byName.user.id);

        // onFailure is left empty, so a failed send leaves sent false and the waitUntil assertion
        // fails.
        final boolean[] sent = {false};
        AccountManager.getInstance().sendSmsCode("13900000002", new AccountManager.AccountCallback() {
            @Override
            public void onSuccess() {
                sent[0] = true;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        assertTrue(waitUntil(() -> sent[0]));
        Session verify = new Session(), pick = new Session();
        AccountManager.getInstance().verifySmsCode("13900000002", "123456", verify);
        assertTrue(waitUntil(() -> verify.code != null));
        // Code 1 arrives through onFailure, since onSuccess would set 0. Its msg carries the list
        // of the number's two accounts, which parseUserList reads.
        assertEquals(1, (int) verify.code);
        assertEquals(2, UserParser.parseUserList(verify.msg).size());
        // Choosing one of the listed accounts by name completes the login through onSuccess with
        // that user's id.
        AccountManager.getInstance().checkMobileUsername("13900000002", "caimin02", pick);
        assertTrue(waitUntil(() -> pick.code != null));
        assertEquals("90002", pick.user.id);
    }
}
