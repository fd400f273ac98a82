package com.lordavio.game.home;

import static com.lordavio.game.home.HomeRun.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordavio.game.R;
import com.lordavio.game.TestSupport;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.dialog.NoticeDialog;
import com.lordavio.game.standin.StandInServer;
import com.lordavio.game.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 8, J26: the message centre opened from the home tab's message icon. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = HomeRun.backend();
    }

    @After
    public void tearDown() {
        HomeRun.end();
    }

    @Test
    public void readMessageClaimAwardAndFollowLink() {
        TestSupport.loginAsSeedUser();
        View home = home(start());
        assertTrue(await(() -> text(home, R.id.notify_msg_count).equals("2")));
        click(home.findViewById(R.id.notify_msg));
        Dialog centre = centre();
        assertNotNull(centre);
        RecyclerView list = centre.findViewById(R.id.frag_centerf_rl);
        assertTrue(await(() -> list.getChildCount() == 2 && findText(list, "新手礼包已到账") != null));
        assertTrue(shown(centre.getWindow().getDecorView(), R.id.frag_centerf_left_sign_count));
        assertEquals("1", text(centre.getWindow().getDecorView(), R.id.frag_centerf_left_sign_count));
        assertEquals("1", text(centre.getWindow().getDecorView(), R.id.frag_centerf_right_sign_count));

        View gift = list.getChildAt(0);
        assertTrue(shown(gift, R.id.personal_awards_status));
        click(gift.findViewById(R.id.personal_centerf_ll));
        assertTrue(await(() -> dialog(NoticeDialog.class) != null));
        NoticeDialog notice = dialog(NoticeDialog.class);
        assertEquals("新手礼包已到账", text(notice.getWindow().getDecorView(), R.id.centrality_title));
        assertEquals("1", last(server, "/app/message/read").getAsJsonObject("body").get("value").getAsString());
        assertFalse(shown(centre.getWindow().getDecorView(), R.id.frag_centerf_left_sign_count));

        View claim = notice.findViewById(R.id.notice_centrality_dialog_prize_draw);
        assertEquals("立即领取", ((android.widget.TextView) claim).getText().toString());
        click(claim);
        assertTrue(await(() -> !notice.isShowing()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(129600, TestSupport.seedAccount(10001).get("useAmount").getAsInt());
        assertTrue(await(() -> !shown(list.getChildAt(0), R.id.personal_awards_status)));

        click(centre.findViewById(R.id.frag_centerf_right));
        assertTrue(await(() -> findText(list, "系统维护公告") != null && list.getChildCount() == 1));
        click(list.getChildAt(0).findViewById(R.id.personal_centerf_ll));
        assertTrue(await(() -> dialog(NoticeDialog.class) != null));
        click(dialog(NoticeDialog.class).findViewById(R.id.notice_centrality_dialog_context));
        assertEquals(AppConfig.helpUrl, started(JddH5Act.class).getStringExtra(JddH5Act.KEY_URL));

        // closing the centre refreshes the home badge: nothing is unread now
        dialog(NoticeDialog.class).dismiss();
        click(centre.findViewById(R.id.frag_centerf_close));
        assertTrue(await(() -> !shown(home, R.id.notify_msg_count)));
    }

    private static Dialog centre() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.frag_centerf_rl) != null) return d;
        }
        return null;
    }
}
