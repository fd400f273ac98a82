/*
 * Opens HomeAct before each test, with the seed user 10001 logged in by MeRun, and walks each
 * screen the me tab leads to. It checks what each screen shows and what it changes on the server.
 * Clicks idle the looper, but server answers come later, so most checks poll with until; the
 * server's side is read back through seedAccount and through the requests recorded for each path.
 * Screens whose launch is not taken from the started-activity queue are started here directly.
 */
package com.lordavio.game.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.AboutUsAct;
import com.lordavio.game.act.FundDetailAct;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.InputInvitationCodeAct;
import com.lordavio.game.act.InviteShareAct;
import com.lordavio.game.act.IsNotification;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.act.LoginModeAct;
import com.lordavio.game.act.MyFriendsAct;
import com.lordavio.game.act.NoticeCentralityAct;
import com.lordavio.game.act.PhonebindingActivity;
import com.lordavio.game.act.SetUpAct;
import com.lordavio.game.act.TaskAct;
import com.lordavio.game.act.fragment.HomeFragment;
import com.lordavio.game.dialog.BindCodeDialog;
import com.lordavio.game.dialog.InfoDialog;
import com.lordavio.game.dialog.LogoutDialog;
import com.lordavio.game.dialog.NoticeDialog;
import com.lordavio.game.dialog.ReviseNameDialog;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.TimeUtils;
import com.lordavio.game.utils.ToastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import ch.ielse.view.SwitchView;

/** Jobs J36-J42 and J17: the me tab and each screen it opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest extends MeRun {
    /**
     * The controller is kept so that a test can pause and resume HomeAct around a screen opened on
     * top of it.
     */
    private ActivityController<HomeAct> home;

    @Before
    public void openMe() {
        home = startHome(R.id.tab_me);
    }

    @Test
    public void meTabShowsTheUserAndOpensEachOwnScreen() {
        // The seed user's nickname and ID are shown on the me tab.
        View me = me(home.get());
        assertEquals("竞猜小达人", text(me, R.id.me_nickname));
        assertEquals("ID 10001", text(me, R.id.me_user_id));
        int[] entries = {R.id.me_set_up, R.id.me_task, R.id.me_notice, R.id.me_fund, R.id.me_invite, R.id.me_about};
        Class<?>[] screens = {SetUpAct.class, TaskAct.class, NoticeCentralityAct.class, FundDetailAct.class, InviteShareAct.class, AboutUsAct.class};
        // entries and screens are parallel arrays. Each click must start exactly screens[i], and
        // next takes that intent before the next click, so the queued intents stay in order.
        for (int i = 0; i < entries.length; i++) {
            click(me.findViewById(entries[i]));
            next(screens[i]);
        }
    }

    @Test
    public void settingsShowThePhoneClearTheCacheAndRenameTheUser() throws Exception {
        File junk = new File(home.get().getCacheDir(), "junk.bin");
        // A 4096-byte file in the cache dir makes the size shown differ from "0K" before the
        // clean-up.
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        SetUpAct set = open(home.get(), R.id.me_set_up, SetUpAct.class);
        assertEquals("13800000001", text(set, R.id.set_up_no_bing));
        assertFalse("0K".equals(text(set, R.id.set_up_cache)));
        click(set.findViewById(R.id.set_up_clean_up_rl));
        // Cleaning sets the label to "0K" and deletes the file.
        assertEquals("0K", text(set, R.id.set_up_cache));
        assertFalse(junk.exists());

        click(set.findViewById(R.id.phone_binding));
        next(PhonebindingActivity.class);
        click(set.findViewById(R.id.set_up_help_center));
        assertEquals(AppConfig.helpUrl, next(JddH5Act.class).getStringExtra(JddH5Act.KEY_URL));

        // Pausing HomeAct here and resuming it later stands for leaving and returning, after which
        // the me tab must show the new name.
        home.pause();
        click(set.findViewById(R.id.frag_info_set_up));
        ReviseNameDialog blank = dialog(ReviseNameDialog.class);
        ((EditText) blank.findViewById(R.id.revise_setName)).setText("  ");
        click(blank.findViewById(R.id.revise_name_ok));
        assertTrue(until(() -> "请输入昵称".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("竞猜小达人", UserDataStore.getInstance().getUser().getNickname());
        click(set.findViewById(R.id.frag_info_set_up));
        ReviseNameDialog rename = dialog(ReviseNameDialog.class);
        ((EditText) rename.findViewById(R.id.revise_setName)).setText("改名达人");
        click(rename.findViewById(R.id.revise_name_ok));
        // A valid name closes the dialog at once, but the stored user changes only after the
        // server answers, so it is polled.
        assertFalse(rename.isShowing());
        assertTrue(until(() -> "改名达人".equals(UserDataStore.getInstance().getUser().getNickname())));
        set.finish();
        home.resume();
        assertEquals("改名达人", text(me(home.get()), R.id.me_nickname));
        // the home tab loads user/info again: the server keeps the new name
        click(home.get().findViewById(R.id.tab_game));
        // The home tab loads the user again, so the new name comes back from the server.
        assertTrue(until(() -> "改名达人".equals(text(tab(home.get(), HomeFragment.class), R.id.user_name))));
        click(home.get().findViewById(R.id.tab_me));
        assertEquals("改名达人", text(me(home.get()), R.id.me_nickname));
    }

    @Test
    public void notificationSwitchesAreKept() {
        SetUpAct set = open(home.get(), R.id.me_set_up, SetUpAct.class);
        click(set.findViewById(R.id.set_up_notice_rl));
        Intent notice = next(IsNotification.class);
        // next only gives the intent; the screen is started from it so that its switches can be
        // clicked.
        IsNotification screen = start(IsNotification.class, notice);
        SwitchView centre = screen.findViewById(R.id.notification_centre_support);
        SwitchView quiet = screen.findViewById(R.id.notification_no_disturb_support);
        assertTrue(centre.isOpened());
        assertFalse(quiet.isOpened());
        click(centre);
        click(quiet);
        // Each click flipped its switch: the centre switch turned off and quiet hours turned on.
        assertFalse(centre.isOpened());
        assertTrue(quiet.isOpened());

        // A second instance made from the same intent reads the saved state, so the two flips were
        // kept; the third switch stays off.
        IsNotification again = start(IsNotification.class, notice);
        assertFalse(((SwitchView) again.findViewById(R.id.notification_centre_support)).isOpened());
        assertTrue(((SwitchView) again.findViewById(R.id.notification_no_disturb_support)).isOpened());
        assertFalse(((SwitchView) again.findViewById(R.id.notification_disturb_support)).isOpened());
    }

    @Test
    public void logoutAfterConfirmLandsOnTheLoginScreen() {
        SetUpAct set = open(home.get(), R.id.me_set_up, SetUpAct.class);
        click(set.findViewById(R.id.set_up_withdraw_from));
        click(dialog(LogoutDialog.class).findViewById(R.id.cancel));
        // Cancelling keeps the seed token.
        assertEquals("seed-access-10001", ToastManager.getInstance().getString("accessToken", ""));

        click(set.findViewById(R.id.set_up_withdraw_from));
        click(dialog(LogoutDialog.class).findViewById(R.id.confirm));
        follow(LoginModeAct.class);
        // The default "x" is not returned, so the keys still exist and hold empty strings; both
        // tokens were cleared, not removed.
        assertEquals("", ToastManager.getInstance().getString("accessToken", "x"));
        assertEquals("", ToastManager.getInstance().getString("refreshToken", "x"));
        assertNull(UserDataStore.getInstance().getUser());
        // The settings screen and home both finish after logout, and they are polled because this
        // can come after the login screen starts.
        assertTrue(until(() -> set.isFinishing() && home.get().isFinishing()));
    }

    @Test
    public void taskCentreHasDailyAndGrowthTabs() {
        TaskAct task = open(home.get(), R.id.me_task, TaskAct.class);
        ViewPager pager = task.findViewById(R.id.view_pager);
        // The task pager holds exactly two pages, with the daily page first.
        assertEquals(2, pager.getAdapter().getCount());
        String daily = task.getString(R.string.daily_text1);
        assertNotNull(findText(pager.getChildAt(0), daily));
        // The clickable tab sits two levels above its "成长任务" label; clicking it switches the pager
        // to page 1.
        click((View) findText(root(task), "成长任务").getParent().getParent());
        assertEquals(1, pager.getCurrentItem());
        click(task.findViewById(R.id.iv_iv_back));
        assertTrue(task.isFinishing());
    }

    @Test
    public void noticeCentreListsMessagesOpensOneAndClaimsItsAward() {
        NoticeCentralityAct notices = open(home.get(), R.id.me_notice, NoticeCentralityAct.class);
        assertTrue(until(() -> findText(root(notices), "新手礼包已到账") != null && findText(root(notices), "系统维护公告") != null));
        assertNotNull(findText(root(notices), "兑换成功通知"));

        View row = findText(root(notices), "新手礼包已到账");
        while (row.getId() != R.id.personal_centerf_ll) row = (View) row.getParent();
        click(row);
        NoticeDialog notice = dialog(NoticeDialog.class);
        // Opening the message sends a read request whose body value is 1.
        assertEquals(1, last("/app/message/read").getAsJsonObject("body").get("value").getAsInt());
        TextView claim = notice.findViewById(R.id.notice_centrality_dialog_prize_draw);
        assertEquals("立即领取", claim.getText().toString());
        // The number of list requests is noted first, so the reload after the claim shows up as a
        // higher count.
        int lists = count("/app/message/list");
        click(claim);
        assertTrue(until(() -> !notice.isShowing()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The claim credits the seed account on the server: useAmount becomes 129600.
        assertEquals(129600, seedAccount(10001).get("useAmount").getAsLong());
        assertTrue("list reloaded", until(() -> count("/app/message/list") > lists));
        View icon = ((View) findText(root(notices), "新手礼包已到账").getParent()).findViewById(R.id.personal_awards_status);
        // After the reload, the award icon on that row is hidden.
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void fundDetailShowsThisMonthsAndAnEarlierMonthsRecharges() {
        FundDetailAct fund = open(home.get(), R.id.me_fund, FundDetailAct.class);
        assertTrue(until(() -> findText(root(fund), "金叶子充值") != null));
        assertNotNull(findText(root(fund), "今日"));
        assertNotNull(findText(root(fund), "¥6"));
        // This month shows only its own recharge; the earlier month's item is absent.
        assertNull(findText(root(fund), "限时兑换"));

        click(fund.findViewById(R.id.frag_record_calendar));
        // The month picker is a PopupWindow, so it is read from the app's latest popup window.
        PopupWindow months = shadowOf(app()).getLatestPopupWindow();
        click(months.getContentView().findViewById(R.id.fund_detail_moon_2));
        String lastMonth = TimeUtils.getMonthParam(-1);
        assertTrue(until(() -> findText(root(fund), "限时兑换") != null));
        // The records request for the second month carries getMonthParam(-1) as its params.
        assertEquals(lastMonth, last("/shop/recharge/records").getAsJsonObject("body").get("params").getAsString());
        assertNull(findText(root(fund), "金叶子充值"));
        // The row date is the month param with its first five characters dropped, followed by
        // "/15".
        assertEquals(lastMonth.substring(5) + "/15", findText(root(fund), lastMonth.substring(5) + "/15").getText().toString());
        // Picking a month closes the popup.
        assertFalse(months.isShowing());
    }

    @Test
    public void inviteShowsTheCodeAndBindsAnInvitersCode() {
        InviteShareAct invite = open(home.get(), R.id.me_invite, InviteShareAct.class);
        assertTrue(until(() -> "A1B2C3".equals(text(invite, R.id.tv_invite_code))));
        // The barcode image has been drawn.
        assertNotNull(((ImageView) invite.findViewById(R.id.iv_bar_code)).getDrawable());
        click(invite.findViewById(R.id.ll_invite_code_item));
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the code row copies the code to the clipboard.
        assertEquals("A1B2C3", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("填写邀请码", text(invite, R.id.iv_head_right));

        // startActivityIfNeeded bypasses what Robolectric records, so the code screen is brought up here.
        click(invite.findViewById(R.id.iv_head_right));
        // Built from the invite screen so it stands for the screen the click brought up.
        InputInvitationCodeAct input = start(InputInvitationCodeAct.class, new Intent(invite, InputInvitationCodeAct.class));
        ((EditText) input.findViewById(R.id.et_code)).setText("F8K2M9");
        click(input.findViewById(R.id.btn_bind));
        BindCodeDialog inviter = dialog(BindCodeDialog.class);
        assertEquals("幸运星", text(inviter, R.id.tv_nickname));
        // The inviter's nickname shows before the binding is confirmed.
        click(inviter.findViewById(R.id.btn_confirm));
        assertTrue(until(input::isFinishing));
        assertEquals("F8K2M9", seedAccount(10001).get("parentInvitationCode").getAsString());
        // Binding stores the code on the server, finishes the screen and sets result code 100.
        assertEquals(100, shadowOf(input).getResultCode());
        // The result is handed back with request code 1000, and the header then shows the bound
        // code.
        shadowOf(invite).callOnActivityResult(1000, 100, shadowOf(input).getResultIntent());
        assertEquals("F8K2M9", text(invite, R.id.iv_head_right));
    }

    @Test
    public void friendsShowSupportRebatesAndTheRules() {
        InviteShareAct invite = open(home.get(), R.id.me_invite, InviteShareAct.class);
        assertTrue(until(() -> "A1B2C3".equals(text(invite, R.id.tv_invite_code))));
        click(invite.findViewById(R.id.tv_friend));
        MyFriendsAct friends = follow(MyFriendsAct.class);
        assertTrue(until(() -> findText(root(friends), "今日总支持: 56000") != null && findText(root(friends), "好友充值返利") != null));
        assertNotNull(findText(root(friends), "好友小王"));
        // The flow list request carries the user's own invitation code.
        assertEquals("A1B2C3", last("/app/flow/list").getAsJsonObject("body").get("invitationCode").getAsString());

        click(friends.findViewById(R.id.iv_head_right));
        InfoDialog rules = dialog(InfoDialog.class);
        // The rules dialog holds a WebView somewhere in its views, and that WebView loaded the
        // rebate rules URL.
        android.webkit.WebView inner = find(rules.getWindow().getDecorView());
        assertEquals(AppConfig.rebateRulesUrl, shadowOf(inner).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheVersionAndChannel() {
        AboutUsAct about = open(home.get(), R.id.me_about, AboutUsAct.class);
        assertEquals("版本号：1.0.0", text(about, R.id.tv_version));
        // The channel label is built from AppConfig.channelId.
        assertEquals("渠道号：" + AppConfig.channelId, text(about, R.id.tv_channel));
    }

    /**
     * Searches depth-first and returns the first WebView found, or null if there is none.
     */
    private static android.webkit.WebView find(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
