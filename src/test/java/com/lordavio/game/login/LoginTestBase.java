package com.lordavio.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordavio.game.TestSupport;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.sdk.SdkManager;
import com.lordavio.game.standin.StandInServer;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.RapidClickGuard;
import com.lordavio.game.utils.ToastManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * Shared by the login tests: a fresh stand-in, no QQ session, a fresh RapidClickGuard, and
 * every activity started here destroyed after the test (they listen on the app-wide RxBus).
 */
public abstract class LoginTestBase {

    /** The certificate the WeChat SDK requires of an installed com.tencent.mm (isWXAppInstalled). */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    protected StandInServer server;
    protected Application app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpLogin() {
        server = TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().getTencent().logout(app);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        resetClickGuard();
    }

    /** RapidClickGuard keeps the last click time in a static; a click of an earlier test must not block this one. */
    private static void resetClickGuard() {
        try {
            Field last = RapidClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDownLogin() {
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        TestSupport.stopBackend();
        resetClickGuard();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** The activity the app started last (one queue for the whole app), checked for its class. */
    protected Intent nextStarted(Class<?> cls) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    protected <T extends Activity> T follow(Class<T> cls) {
        return start(cls, nextStarted(cls));
    }

    /** View id in an activity, dialog or view. */
    static View view(Object root, int id) {
        return root instanceof Dialog ? ((Dialog) root).findViewById(id)
                : root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    static void click(Object root, int id) {
        view(root, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Object root, int id, String text) {
        ((EditText) view(root, id)).setText(text);
    }

    static String text(Object root, int id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with this text shows. */
    static void awaitToast(String text) {
        assertTrue("no toast " + text + ", last: " + toast(), TestSupport.waitUntil(() -> text.equals(toast())));
    }

    /**
     * Runs the main looper until the server has answered a request to this path, and no further: the
     * server is held while the looper runs, so the app has not yet seen that answer.
     */
    protected void idleUntilAnswered(String pathEnd) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            synchronized (server) {
                if (!requests(pathEnd).isEmpty()) return;
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no request " + pathEnd, System.currentTimeMillis() < end);
            LockSupport.parkNanos(5_000_000);
        }
    }

    protected List<JsonObject> requests(String pathEnd) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : server.requests()) if (r.get("path").getAsString().endsWith(pathEnd)) out.add(r);
        return out;
    }

    /** The stand-in's account whose key has this value, or null. */
    protected JsonObject account(String key, String value) {
        synchronized (server) {
            for (JsonElement e : server.data().getAsJsonArray("accounts")) {
                JsonObject a = e.getAsJsonObject();
                if (a.has(key) && a.get(key).getAsString().equals(value)) return a.deepCopy();
            }
        }
        return null;
    }

    /** The login ended: the tokens the stand-in issued for userId are stored. */
    static void assertLoggedInAs(int userId) {
        assertTrue("not logged in as " + userId + "; toast: " + toast(), TestSupport.waitUntil(
                () -> ToastManager.getInstance().getString("accessToken", "").startsWith("access-" + userId + "-")));
        assertTrue(ToastManager.getInstance().getString("refreshToken", "").startsWith("refresh-" + userId + "-"));
    }

    /** An account login ended on the home screen, closing the screen it came from. */
    protected void assertHomeFrom(Activity from) {
        nextStarted(HomeAct.class);
        assertTrue(from.isFinishing());
    }

    protected void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** The auth request the app sent to WeChat. */
    protected void assertWeChatAuthRequested() {
        Intent req = shadowOf(app).getNextStartedActivity();
        assertNotNull("no request to WeChat", req);
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"));
    }

    /** WeChat answers the auth request: its SDK channel starts entry (the app's WXEntryActivity) with the SendAuth.Resp. */
    protected void answerWeChat(Class<? extends Activity> entry, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "1234";
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = b;
        args.content = "weixin://sendresp?appid=" + AppConfig.wxAppId;
        MMessageActV2.send(app, args);
        assertTrue(start(entry, nextStarted(entry)).isFinishing());
    }

    /** QQ answers the login (openid, access token) and then the user info, through the listener the app gave it. */
    static void answerQq(String openid, String nickname) throws JSONException {
        Tencent.getLastListener().onComplete(new JSONObject().put("ret", 0).put("openid", openid)
                .put("access_token", "qq-access").put("expires_in", "7776000"));
        Tencent.getLastListener().onComplete(new JSONObject().put("ret", 0).put("nickname", nickname)
                .put("figureurl_qq_2", "https://qlogo.example/" + openid + ".png"));
    }
}
