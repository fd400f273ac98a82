package com.lordavio.game.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordavio.game.R;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.dialog.AdNoticeDialog;
import com.lordavio.game.dialog.CompoundDialog;
import com.lordavio.game.dialog.OpenAppDialog;
import com.lordavio.game.dialog.SignDialog;
import com.lordavio.game.dialog.TigerDialog;
import com.lordavio.game.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J5: the award dialogs HomeAct (an AwardDialogActivity) chains once the update offer is closed. */
@RunWith(RobolectricTestRunner.class)
public class AwardChainTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** HomeAct with the update offer the user closes, which starts the award chain. */
    private static HomeAct homeClosingTheUpdate() {
        HomeAct home = AppRun.home();
        assertTrue(AppRun.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.close) != null)));
        Dialog update = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.close) != null).findFirst().get();
        assertNull("no award dialog over the update offer", AppRun.showing(TigerDialog.class));
        update.findViewById(R.id.close).performClick();
        return home;
    }

    private JsonObject data(String key) {
        synchronized (server) {
            return server.data().getAsJsonObject(key);
        }
    }

    @Test
    public void slotMachineChestSignInThenTheOpenAppAd() {
        homeClosingTheUpdate();
        TigerDialog tiger = AppRun.awaitDialog(TigerDialog.class);
        assertEquals("当月已累计签到 2 天", text(tiger, R.id.tiger_resolvedsign_in));
        assertEquals("满月", text(tiger, R.id.tiger_several_days_hortation4));

        tiger.findViewById(R.id.btn_play).performClick();
        CompoundDialog won = AppRun.awaitDialog(CompoundDialog.class);
        assertEquals("100金叶子", text(won, R.id.compound_article_bride_name));
        // The prize dialog closes by itself; day 3 reaches the first chest, which the user then opens.
        assertTrue(AppRun.until(() -> !won.isShowing()));
        assertEquals("当月已累计签到 3 天", text(tiger, R.id.tiger_resolvedsign_in));
        assertEquals(View.VISIBLE, tiger.findViewById(R.id.tiger_dialog_big_pinwheel).getVisibility());
        tiger.findViewById(R.id.tiger_several_days_iv1).performClick();
        assertTrue(AppRun.until(() -> !tiger.isShowing()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, data("checkIn").getAsJsonArray("checkAwardList").get(0).getAsJsonObject().get("isReceive").getAsInt());

        SignDialog sign = AppRun.awaitDialog(SignDialog.class);
        assertEquals("100金叶子", ((TextView) sign.findViewById(R.id.sign0).findViewById(R.id.tv_prize)).getText().toString());
        sign.findViewById(R.id.signed_dialog_popup).performClick();
        assertTrue(AppRun.until(() -> !sign.isShowing()));
        assertEquals(1, data("newUserSign").get("receiveDay").getAsInt());

        OpenAppDialog ad = AppRun.awaitDialog(OpenAppDialog.class);
        ad.findViewById(R.id.imageView).performClick();
        JddH5Act page = AppRun.next(JddH5Act.class);
        assertEquals(data("dialog").get("url").getAsString(), page.getIntent().getStringExtra(JddH5Act.KEY_URL));
    }

    @Test
    public void closedSlotMachineWithoutNewUserSignLeadsToTheAdNotice() {
        data("newUserSign").addProperty("receiveDay", 7);
        data("dialog").addProperty("type", 9);
        HomeAct home = homeClosingTheUpdate();
        AppRun.awaitDialog(TigerDialog.class).findViewById(R.id.tiger_dialog_close).performClick();
        AdNoticeDialog notice = AppRun.awaitDialog(AdNoticeDialog.class);
        assertNull(AppRun.showing(SignDialog.class));
        assertEquals(data("dialog").get("remark").getAsString(), text(notice, R.id.adnotice));
        notice.onBackPressed();
        assertTrue("backing out of the notice leaves the app", home.isFinishing());
    }
}
