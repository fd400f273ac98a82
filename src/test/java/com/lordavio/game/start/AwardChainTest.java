/*
 * Tests the chain of award dialogs HomeAct shows after the update offer is closed: the slot
 * machine, its prize, the chest, the new-user sign-in and finally the open-app ad or the ad
 * notice. A test may first change the server's check-in, sign-in or dialog data through data(key),
 * and then reach home through homeClosingTheUpdate. The checks cover dialog text and layout, and
 * the server state the app's requests changed.
 */
package com.lordavio.game.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.View;

import com.google.gson.JsonObject;
import com.lordavio.game.R;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.dialog.AdNoticeDialog;
import com.lordavio.game.dialog.CompoundDialog;
import com.lordavio.game.dialog.OpenAppDialog;
import com.lordavio.game.dialog.SignDialog;
import com.lordavio.game.dialog.TigerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J5: the award dialogs HomeAct (an AwardDialogActivity) chains once the update offer is closed. */
@RunWith(RobolectricTestRunner.class)
public class AwardChainTest extends AppRun {
    /** HomeAct with the update offer the user closes, which starts the award chain. */
    private static HomeAct homeClosingTheUpdate() {
        HomeAct home = home();
        // The update offer is found by its close button and must show alone; closing it is what
        // starts the chain.
        assertTrue(until(() -> dialogWith(R.id.close) != null));
        assertNull("no award dialog over the update offer", showing(TigerDialog.class));
        dialogWith(R.id.close).findViewById(R.id.close).performClick();
        return home;
    }

    private JsonObject data(String key) {
        // The lock is held only while the object is fetched; the returned object is the server's
        // live data.
        synchronized (server) {
            return server.data().getAsJsonObject(key);
        }
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void slotMachineChestSignInThenTheOpenAppAd() {
        homeClosingTheUpdate();
        TigerDialog tiger = dialog(TigerDialog.class);
        // The seed month has 2 check-in days.
        assertEquals("当月已累计签到 2 天", text(tiger, R.id.tiger_resolvedsign_in));
        assertEquals("满月", text(tiger, R.id.tiger_several_days_hortation4));

        tiger.findViewById(R.id.btn_play).performClick();
        CompoundDialog won = dialog(CompoundDialog.class);
        assertEquals("100金叶子", text(won, R.id.compound_article_bride_name));
        // Under hdpi the density is 1.5, so 60 dp becomes the 90 px window offset.
        assertEquals("60 dp from the top", 90, won.getWindow().getAttributes().y);
        // The prize dialog closes by itself; day 3 reaches the first chest, which the user then opens.
        assertTrue(until(() -> !won.isShowing()));
        assertEquals("当月已累计签到 3 天", text(tiger, R.id.tiger_resolvedsign_in));
        assertEquals(View.VISIBLE, tiger.findViewById(R.id.tiger_dialog_big_pinwheel).getVisibility());
        tiger.findViewById(R.id.tiger_several_days_iv1).performClick();
        assertTrue(until(() -> !tiger.isShowing()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Once claimed, the first chest's isReceive on the server reads 3.
        assertEquals(3, data("checkIn").getAsJsonArray("checkAwardList").get(0).getAsJsonObject().get("isReceive").getAsInt());

        SignDialog sign = dialog(SignDialog.class);
        assertEquals("100金叶子", text(sign.findViewById(R.id.sign0), R.id.tv_prize));
        sign.findViewById(R.id.signed_dialog_popup).performClick();
        assertTrue(until(() -> !sign.isShowing()));
        // Claiming the sign-in prize moves the server's receiveDay to 1.
        assertEquals(1, data("newUserSign").get("receiveDay").getAsInt());

        OpenAppDialog ad = dialog(OpenAppDialog.class);
        ad.findViewById(R.id.imageView).performClick();
        JddH5Act page = follow(JddH5Act.class);
        // Tapping the ad opens an H5 page at the url from the server's dialog data.
        assertEquals(data("dialog").get("url").getAsString(), page.getIntent().getStringExtra(JddH5Act.KEY_URL));
    }

    @Test
    public void dayFiveBarEndsTwoDaysIntoTheSecondStretch() {
        data("checkIn").addProperty("checkDay", 5); // chests at days 3, 7, 15 and 30
        homeClosingTheUpdate();
        View bar = dialog(TigerDialog.class).findViewById(R.id.dots_progress_bar_);
        // A bare Canvas records the bar's drawing through its shadow, and the last rounded rect
        // drawn is the filled part.
        Canvas canvas = new Canvas();
        for (int i = 0; i < 42; i++) bar.draw(canvas); // its 41 animation frames, then the settled one
        // Day 5: the 3 days of the first stretch (half a fifth of the bar), 2 of the second's 4 (a fifth), a 15dp gap.
        int fifth = bar.getWidth() / 5;
        // Example for a 1000 px bar with density 1.5: fifth is 200, 200/2/3*3 is 99, 200/4*2 is
        // 100 and 15 dp is 22.5, so the fill should end near 221.5 px, within half a pixel.
        assertEquals(fifth / 2 / 3 * 3 + fifth / 4 * 2 + 15 * bar.getResources().getDisplayMetrics().density,
                shadowOf(canvas).getLastDrawnRoundRect().right, 0.5);
    }

    @Test
    public void closedSlotMachineWithoutNewUserSignLeadsToTheAdNotice() {
        // receiveDay 7 keeps SignDialog out of the chain, and dialog type 9 makes the ad an
        // AdNoticeDialog.
        data("newUserSign").addProperty("receiveDay", 7);
        data("dialog").addProperty("type", 9);
        HomeAct home = homeClosingTheUpdate();
        dialog(TigerDialog.class).findViewById(R.id.tiger_dialog_close).performClick();
        AdNoticeDialog notice = dialog(AdNoticeDialog.class);
        assertNull(showing(SignDialog.class));
        assertEquals(data("dialog").get("remark").getAsString(), text(notice, R.id.adnotice));
        notice.onBackPressed();
        // Back on the notice finishes HomeAct itself.
        assertTrue("backing out of the notice leaves the app", home.isFinishing());
    }
}
