package com.lordavio.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordavio.game.TestSupport;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.sdk.SdkManager;
import com.lordavio.game.utils.ToastManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.locks.LockSupport;

/** Shared by the login tests: a fresh stand-in and app state, no QQ session; the screens started here are destroyed after each test. */
public abstract class LoginTestBase extends TestSupport {

    @Before
    public void setUpLogin() {
        server = startBackend();
        SdkManager.getInstance().getTencent().logout(app());
    }

    static void click(Object root, int id) {
        view(root, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Object root, int id, String text) {
        ((EditText) view(root, id)).setText(text);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with this text shows. */
    static void awaitToast(String text) {
        assertTrue("no toast " + text + ", last: " + toast(), waitUntil(() -> text.equals(toast())));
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
        assertTrue("not logged in as " + userId + "; toast: " + toast(), waitUntil(
                () -> ToastManager.getInstance().getString("accessToken", "").startsWith("access-" + userId + "-")));
        assertTrue(ToastManager.getInstance().getString("refreshToken", "").startsWith("refresh-" + userId + "-"));
    }

    /** An account login ended on the home screen, closing the screen it came from. */
    protected void assertHomeFrom(Activity from) {
        next(HomeAct.class);
        assertTrue(from.isFinishing());
    }

    /** The auth request the app sent to WeChat. */
    protected void assertWeChatAuthRequested() {
        Intent req = shadowOf(app()).getNextStartedActivity();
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
        assertTrue(answerWeChat(entry, resp).isFinishing());
    }

    /** QQ answers the login (openid, access token) and then the user info, through the listener the app gave it. */
    static void answerQq(String openid, String nickname) throws JSONException {
        Tencent.getLastListener().onComplete(new JSONObject().put("ret", 0).put("openid", openid)
                .put("access_token", "qq-access").put("expires_in", "7776000"));
        Tencent.getLastListener().onComplete(new JSONObject().put("ret", 0).put("nickname", nickname)
                .put("figureurl_qq_2", "https://qlogo.example/" + openid + ".png"));
    }
}
