package com.lordavio.game.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.LoginModeAct;
import com.lordavio.game.launch.LaunchAct;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.ScreenInfo;
import com.lordavio.game.utils.ToastManager;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** J1: the launch screen with and without a stored login, and the refresh the stored login rests on. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppRun {
    /**
     * Keeps the log's call order and its length, so an index into this list picks the same entry
     * in server.requests(), where the full request body can be read.
     */
    private List<String> paths() {
        return server.requests().stream().map(r -> r.get("path").getAsString()).collect(Collectors.toList());
    }

    private LaunchAct launch() {
        return start(LaunchAct.class, new Intent(app(), LaunchAct.class));
    }

    @Test
    public void storedLoginIsRefreshedAndOpensHome() {
        loginAsSeedUser();
        LaunchAct launch = launch();
        follow(HomeAct.class);
        assertTrue(launch.isFinishing());
        assertTrue(ScreenInfo.screenWidth > 0);
        assertFalse("push registered by the application", PushAgent.getInstance(app()).getRegistrationId().isEmpty());
        List<String> paths = paths();
        assertTrue(paths.toString(), paths.containsAll(List.of("/app/channel/upload", "/data/point", "/data/point/new", "/app/audit/status", "/uic/user/token")));
        // indexOf finds the first token call, and because paths() keeps the log's order, the same
        // index gives that call's full entry with its body.
        JsonObject refresh = server.requests().get(paths.indexOf("/uic/user/token")).getAsJsonObject("body");
        assertEquals("seed-refresh-10001", refresh.get("token").getAsString());
        assertEquals(2, refresh.get("type").getAsInt());
        // The stored access token must differ from the seed one, which shows the app stored what
        // the refresh answered.
        assertNotEquals("seed-access-10001", ToastManager.getInstance().getString("accessToken", ""));
        assertEquals("0", AppConfig.appVersion);

        // The channel is uploaded on the first launch only.
        launch();
        follow(HomeAct.class);
        // The count covers the log of both launches, so a second channel upload would make it 2.
        assertEquals(1, paths().stream().filter("/app/channel/upload"::equals).count());
    }

    @Test
    public void withoutLoginTheLaunchOpensTheLoginScreen() {
        LaunchAct launch = launch();
        follow(LoginModeAct.class);
        assertTrue(launch.isFinishing());
        assertFalse(paths().contains("/uic/user/token"));
    }

    @Test
    public void refusedRefreshTokenLogsOutToTheLoginScreen() {
        // The server holds neither token, so the refresh this launch sends must be refused.
        ToastManager.getInstance().putString("accessToken", "old-access");
        ToastManager.getInstance().putString("refreshToken", "old-refresh");
        LaunchAct launch = launch();
        follow(LoginModeAct.class);
        // Polled with until rather than checked once, because finishing here comes after the
        // server's refusal arrives.
        assertTrue(until(launch::isFinishing));
        // The default "x" would come back if the key were gone, so "" shows the token was
        // overwritten with an empty string.
        assertEquals("", ToastManager.getInstance().getString("refreshToken", "x"));
    }
}
