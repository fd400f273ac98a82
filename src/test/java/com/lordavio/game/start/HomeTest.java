/*
 * Tests HomeAct's tabs, the back-key exit confirm and the analytics points. Each test reaches home
 * through AppRun's home(), which launches with the seed login and grants the phone-state prompt.
 * shown finds the single visible tab page, and points lists the behaviorEventId of each request
 * the data server got at /data/point/new. Server data is changed under its lock before home is
 * reached. The debug-channel test restarts the app partway with endApp and begin so it can try a
 * second channel id.
 */
package com.lordavio.game.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordavio.game.R;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.act.WealAct;
import com.lordavio.game.act.fragment.HomeFragment;
import com.lordavio.game.act.fragment.InformationFragment;
import com.lordavio.game.act.fragment.MeFragment;
import com.lordavio.game.act.fragment.ShareFragment;
import com.lordavio.game.dialog.ExitConfirmDialog;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** J2 tabs (and the debug-channel layouts), J3 exit confirm, J52 analytics points; the update offer stays on top, the award chain behind it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppRun {

    private static Fragment shown(HomeAct home) {
        Fragment visible = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only fragments tagged with their own class name are tab pages; the assert fails if
            // two are visible at once, and null comes back if none is.
            if (f.isVisible() && f.getClass().getName().equals(f.getTag())) { // the tab pages, tagged by showFragment
                assertNull("one fragment at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    private List<String> points() {
        // One behaviorEventId per request the server recorded, taken from each request's body.
        return requests("/data/point/new").stream().map(r -> r.getAsJsonObject("body").get("behaviorEventId").getAsString()).collect(Collectors.toList());
    }

    @Test
    public void tabsShowGamePrizeAndMe() {
        // The event count is taken before home starts, so the later sublist holds only this test's
        // Umeng events.
        int umeng = MobclickAgent.getEvents().size();
        HomeAct home = home();
        TextView game = home.findViewById(R.id.tab_game), prize = home.findViewById(R.id.tab_prize);
        View prizeIcon = home.findViewById(R.id.iv_prize);
        assertTrue(game.isSelected());
        assertTrue(shown(home) instanceof HomeFragment);
        assertEquals("领奖台", prize.getText().toString());

        click(home.findViewById(R.id.tab_prize));
        assertTrue(prize.isSelected() && !game.isSelected());
        assertTrue(shown(home) instanceof WealAct);
        // The prize icon runs a TranslateAnimation only while the prize tab is showing; switching
        // to Me ends it.
        assertTrue("prize icon floats while its tab shows", prizeIcon.getAnimation() instanceof TranslateAnimation);

        click(home.findViewById(R.id.tab_me));
        assertTrue(shown(home) instanceof MeFragment);
        assertFalse(prizeIcon.getAnimation() instanceof TranslateAnimation);
        click(home.findViewById(R.id.tab_game));
        assertTrue(shown(home) instanceof HomeFragment);

        // J52: the points reach the data server; the Umeng start event is recorded.
        assertTrue(until(() -> points().containsAll(List.of("1001", "1099", "1010", "1011"))));
        assertTrue(MobclickAgent.getEvents().subList(umeng, MobclickAgent.getEvents().size()).contains("start_0001"));
    }

    @Test
    public void analyticsPointsAreNotWaitedOn() {
        HomeAct home = home();
        // With the data server stopped, the tab switch must still happen at once, which shows
        // point sending does not block it.
        server.stop();
        click(home.findViewById(R.id.tab_prize));
        assertTrue("the tab switches with the data server gone", shown(home) instanceof WealAct);
        assertTrue(home.findViewById(R.id.tab_prize).isSelected());
    }

    @Test
    public void redPointFollowsTheQuoitsTimes() {
        HomeAct home = home();
        View redPoint = home.findViewById(R.id.red_point);
        // The seed has 3 quoits times, so the red point shows.
        assertTrue("seed quoits times 3", until(() -> redPoint.getVisibility() == View.VISIBLE));
        synchronized (server) {
            server.data().getAsJsonObject("times").addProperty("quoitsTimes", "0");
            // After quoitsTimes is set to "0" and every weal's receiveStatus to 3, the red point
            // hides on the next refresh.
            for (JsonElement w : server.data().getAsJsonArray("weals")) ((JsonObject) w).addProperty("receiveStatus", 3);
        }
        // Back from an H5 page (event 7): HomeAct asks for the times again.
        AppUtils.openH5Page(home, AppConfig.h5BaseUrl + "/ring");
        follow(JddH5Act.class).onBackPressed();
        assertTrue(until(() -> redPoint.getVisibility() == View.GONE));
    }

    @Test
    public void debugChannelsUseTheirOwnLayoutsAndTabs() throws Exception {
        synchronized (server) {
            // audit "1" with activeUser "false" puts the app on the debug channel, where
            // appVersion is "1" and push is off.
            server.data().addProperty("audit", "1");
            server.data().addProperty("activeUser", "false");
        }
        HomeAct home = home();
        assertEquals("1", AppConfig.appVersion);
        assertFalse("push is off on the debug channel", PushAgent.getInstance(home).isEnabled());
        assertEquals("资讯", text(home, R.id.tab_game));
        assertEquals("分享圈", text(home, R.id.tab_prize));
        assertTrue(shown(home) instanceof InformationFragment);
        assertNull("no prize animation", home.findViewById(R.id.iv_prize).getAnimation());
        click(home.findViewById(R.id.tab_prize));
        assertTrue(shown(home) instanceof ShareFragment);
        click(home.findViewById(R.id.tab_me));
        assertTrue(shown(home) instanceof MeFragment);
        // J3 on the debug channel: back leaves at once.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // On the debug channel, back finishes HomeAct without the confirm dialog.
        assertTrue(home.isFinishing());

        endApp();
        // endApp and begin start a new app and server, so the debug data has to be set again.
        begin();
        synchronized (server) {
            server.data().addProperty("audit", "1");
            server.data().addProperty("activeUser", "false");
        }
        // The channel id is set before home so that this run gets appVersion "3".
        AppConfig.channelId = "200001051";
        home = home();
        assertEquals("3", AppConfig.appVersion);
        TextView game = home.findViewById(R.id.tab_game);
        // Index 1 is the top compound drawable.
        assertNotNull("the \"3\" layout marks the selected tab by its own icon", game.getCompoundDrawables()[1]);
        assertTrue(shown(home) instanceof InformationFragment);
        click(home.findViewById(R.id.tab_me));
        assertTrue(shown(home) instanceof MeFragment && home.findViewById(R.id.tab_me).isSelected());
    }

    @Test
    public void backAsksBeforeLeaving() {
        HomeAct home = home();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ExitConfirmDialog ask = dialog(ExitConfirmDialog.class);
        ask.findViewById(R.id.cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(home.isFinishing());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second back press shows the same dialog instance again, and confirming it finishes
        // HomeAct.
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.confirm).performClick();
        assertTrue(home.isFinishing());
    }
}
