/*
 * Robolectric tests of home-tab, message-centre and H5 behaviour, each run against the local test
 * server that HomeRun's begin() starts. A test edits the server's JSON seed inside
 * synchronized(server), logs in or stays logged out, and starts HomeAct or another activity. It
 * then polls with until() for views to reach a state and checks the requests the screen made
 * through count() and last(). RxBus events and ToastManager-stored values steer a few of the
 * cases.
 */
package com.lordavio.game.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordavio.game.R;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.act.LoginModeAct;
import com.lordavio.game.act.MessageCenterAct;
import com.lordavio.game.dialog.NoticeDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.ToastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Issue 8: the rules and branches the home-tab, message-centre and H5 jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest extends HomeRun {

    @Test
    public void cachedHomeIsShownWhileTheServerIsDown() {
        // The login comes first so the first start fetches the user, rank, notices, games and
        // shares while the backend is up.
        loginAsSeedUser();
        ActivityController<HomeAct> first = startHome();
        View home = home(first);
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.rank_banner)).getChildAt(0);
        // All four parts must have arrived before teardown: two rank pages, the notice bar, two
        // shared posts and the nickname.
        assertTrue(until(() -> pager.getChildCount() == 2 && shown(home, R.id.broad_text)
                && ((LinearLayout) home.findViewById(R.id.ll_share_content)).getChildCount() == 2
                && text(home, R.id.user_name).equals("竞猜小达人")));
        // The first screen is destroyed before the backend stops, so the second start builds a
        // fresh fragment with no server to ask.
        first.pause().stop().destroy();
        stopBackend();

        View again = home(startHome());
        assertEquals("竞猜小达人", text(again, R.id.user_name));
        assertNotNull(findText(again.findViewById(R.id.broad_text), "幸运星"));
        // Three games, the seed list's size, so the game list was kept as well.
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        assertNotNull(findText(again.findViewById(R.id.ll_share_content), "今天套圈连中三把"));
        ViewGroup pager2 = (ViewGroup) ((ViewGroup) again.findViewById(R.id.rank_banner)).getChildAt(0);
        // Even from the cache the rank pager fills later than the other views, so it is polled
        // rather than read at once.
        assertTrue(until(() -> pager2.getChildCount() == 2));
        assertNotNull(findText(pager2, "金叶大亨"));
    }

    @Test
    public void loggedOutHomeShowsPlaceholdersAndSendsMessagesToLogin() {
        // No login here: begin() starts with no stored user.
        View home = home(startHome());
        assertEquals("未登录", text(home, R.id.user_name));
        assertEquals("ID xxxxx", text(home, R.id.user_id));
        assertEquals("0", text(home, R.id.gold_num));
        LinearLayout shares = home.findViewById(R.id.ll_share_content);
        assertTrue(until(() -> shares.getChildCount() == 2));
        TextView praise = shares.getChildAt(0).findViewById(R.id.priase_num);
        click(praise);
        assertTrue(until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        // The count stays at its seed value of 12 because the toast replaced the praise request.
        assertEquals("12", praise.getText().toString());
        assertFalse(shown(home, R.id.notify_msg_count));
        // Zero user-info requests shows that the logged-out home never asks for the profile.
        assertEquals(0, count("/uic/user/info"));

        click(home.findViewById(R.id.notify_msg));
        // The bell opens the login-mode screen instead of the message centre.
        started(LoginModeAct.class);
    }

    @Test
    public void lotteryShakeFollowsTheChestListAndEvents() {
        // The seed is changed under the server's lock so a request served meanwhile never reads a
        // half-edited object.
        synchronized (server) {
            JsonObject checkIn = server.data().getAsJsonObject("checkIn");
            checkIn.addProperty("drawnOn", LocalDate.now().toString()); // today's draw is done
            // The first award in the check-award list gets an isReceive of 4.
            checkIn.getAsJsonArray("checkAwardList").get(0).getAsJsonObject().addProperty("isReceive", 4);
        }
        loginAsSeedUser();
        View task = home(startHome()).findViewById(R.id.task_and_sign);
        // Both the list request and the animation are awaited, so the shake seen is the one set
        // after the list answer.
        assertTrue(until(() -> count("/app/checkaward/list") > 0 && task.getAnimation() != null));
        // Event 43 removes the shake and event 45 brings it back.
        RxBus.getInstance().post(new JDDEvent(43));
        assertTrue(until(() -> task.getAnimation() == null));
        RxBus.getInstance().post(new JDDEvent(45));
        assertTrue(until(() -> task.getAnimation() != null));
    }

    @Test
    public void operateRemarkNewbieTaskAndChestCountdown() {
        // The second slot becomes a deep link with urlType 1, the third an item with no url and a
        // remark, and the chest is emptied with a nextPeriod of 2.
        synchronized (server) {
            JsonArray ops = server.data().getAsJsonArray("operates");
            ops.set(1, item("新手任务", "weguessing://newbiePage", 1, ""));
            ops.set(2, item("敬请期待", "", 0, "即将开放"));
            server.data().getAsJsonObject("chest").addProperty("left", 0);
            server.data().getAsJsonObject("chest").addProperty("nextPeriod", 2);
        }
        loginAsSeedUser();
        View home = home(startHome());
        ViewGroup bar = home.findViewById(R.id.ll_operate_container);
        // The chest's name becomes a countdown that starts with 00:00:0, a two-second wait.
        assertTrue(until(() -> bar.getChildCount() == 3 && text(bar.getChildAt(0), R.id.operate_name).startsWith("00:00:0")));

        // A zero-hold press is a plain tap, and an item without a url toasts its remark.
        press(bar.getChildAt(2), 0);
        assertEquals("即将开放", ShadowToast.getTextOfLatestToast());
        // The count is taken before the tap so only a fresh newbie-status request can pass the
        // check below.
        int newUserChecks = count("/app/newuser/status");
        press(bar.getChildAt(1), 0);
        assertTrue(until(() -> count("/app/newuser/status") > newUserChecks));

        // The count is taken before the countdown ends so only the reload it triggers can raise
        // it.
        int loads = count("/app/operates");
        frames(2100); // the chest's countdown runs out: the bar is asked again
        assertTrue(until(() -> count("/app/operates") > loads));
    }

    @Test
    public void rankShowsTheRiseAndTheNextAwardWhenUnlisted() {
        loginAsSeedUser();
        View home = home(startHome());
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.rank_banner)).getChildAt(0);
        assertTrue(until(() -> text(home, R.id.user_name).equals("竞猜小达人") && pager.getChildCount() == 2));
        // With a stored place of 20 and a new place of 12, the rank has risen.
        ToastManager.getInstance().putString("10001", "20"); // the place kept from the last refresh
        pull(home);
        // After the refresh the stored place is overwritten with 12, and the page with NO.12 shows
        // its up/down arrow.
        assertTrue(until(() -> "12".equals(ToastManager.getInstance().getString("10001", ""))
                && findText(pager, "NO.12") != null && shown(childOf(pager, findText(pager, "NO.12")), R.id.rank_up_and_down)));
        ImageView arrow = childOf(pager, findText(pager, "NO.12")).findViewById(R.id.rank_up_and_down);
        // The arrow is drawn from go_up because 12 is a better place than 20.
        assertEquals(R.mipmap.go_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        synchronized (server) {
            JsonObject rank = server.data().getAsJsonObject("rank");
            // Index 150 and an empty ranking list leave the user unlisted.
            rank.getAsJsonObject("profitMe").addProperty("index", 150);
            rank.add("rankingList", new JsonArray());
        }
        frames(600);
        pull(home);
        // Unlisted, the page shows the amount still needed to get on the list, shows no_rank and
        // hides the arrow.
        assertTrue(until(() -> findText(pager, "再赢2万金叶子可上榜") != null));
        View profit = childOf(pager, findText(pager, "再赢2万金叶子可上榜"));
        assertTrue(shown(profit, R.id.no_rank));
        assertFalse(shown(profit, R.id.rank_up_and_down));
    }

    @Test
    public void messageCentreEmptyTabAndClaimedAward() {
        // Removing the third message leaves two, and the first is marked as read with an award
        // status of 3.
        synchronized (server) {
            JsonArray messages = server.data().getAsJsonArray("messages");
            messages.remove(2); // no system message
            messages.get(0).getAsJsonObject().addProperty("awardsStatus", "3");
            messages.get(0).getAsJsonObject().addProperty("messageStatus", 1);
        }
        loginAsSeedUser();
        MessageCenterAct host = start(MessageCenterAct.class, null);
        // The message centre is a dialog over its activity, so its views are looked up in that
        // dialog.
        Dialog centre = ShadowDialog.getLatestDialog();
        RecyclerView list = centre.findViewById(R.id.frag_centerf_rl);
        assertTrue(until(() -> list.getChildCount() == 2));
        // With the first message read, the left tab's count badge stays hidden.
        assertFalse(shown(centre, R.id.frag_centerf_left_sign_count));
        int reads = count("/app/message/read");
        click(list.getChildAt(0).findViewById(R.id.personal_centerf_ll));
        NoticeDialog notice = dialog(NoticeDialog.class);
        assertNotNull(notice);
        // Opening an already-read message sends no read request.
        assertEquals(reads, count("/app/message/read"));
        TextView button = notice.findViewById(R.id.notice_centrality_dialog_prize_draw);
        // Award status 3 shows the claimed label; tapping it keeps the notice open and sends no
        // award request.
        assertEquals("已领取", button.getText().toString());
        click(button);
        assertTrue(notice.isShowing());
        assertEquals(0, count("/app/message/award"));
        notice.dismiss();

        // The right tab has no messages after the removal above, so its empty view shows.
        click(centre.findViewById(R.id.frag_centerf_right));
        assertTrue(until(() -> shown(centre, R.id.empty_view)));
        click(centre.findViewById(R.id.frag_centerf_close));
        // The close button finishes the host activity.
        assertTrue(host.isFinishing());
    }

    @Test
    public void h5EarningsShortcutAndNoUser() {
        Intent earnings = new Intent().putExtra(JddH5Act.KEY_URL, AppConfig.earningsListUrl + "?showRichList=0");
        JddH5Act page = start(JddH5Act.class, earnings);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.jdd_h5_web)).getChildAt(0);
        // The URL already has a query, so the channel is joined with &; the article page in
        // HomeTabTest gets ?channel= instead.
        assertEquals(AppConfig.earningsListUrl + "?showRichList=0&channel=" + AppConfig.channelId, shadowOf(web).getLastLoadedUrl());
        View decor = page.getWindow().getDecorView();
        // On the earnings page the header background and the gold bar are hidden.
        assertFalse(shown(decor, R.id.act_head_bg));
        assertFalse(shown(decor, R.id.rl_gold));

        // ACTION_MAIN with isGoRecomm is the shape of the intent the launcher shortcut carries.
        Intent shortcut = new Intent(Intent.ACTION_MAIN).putExtra(JddH5Act.KEY_URL, "https://wap.gameapp.example/game/102")
                .putExtra("isGoRecomm", true);
        JddH5Act game = start(JddH5Act.class, shortcut);
        // Here the right header icon is hidden, and back both finishes the page and starts
        // HomeAct.
        assertFalse(shown(game, R.id.iv_head_right));
        click(game.findViewById(R.id.iv_iv_back));
        assertTrue(game.isFinishing());
        started(HomeAct.class);
    }

    /**
     * Only the title, url, urlType and remark change between items; the icon and corner are empty,
     * the extras zero and there is no countdown.
     */
    private static JsonObject item(String title, String url, int urlType, String remark) {
        JsonObject o = new JsonParser().parse("{\"icon\":\"\",\"corner\":\"\",\"extraType\":0,\"extraFlag\":\"0\",\"countdownPeriod\":0}")
                .getAsJsonObject();
        o.addProperty("title", title);
        o.addProperty("url", url);
        o.addProperty("urlType", urlType);
        o.addProperty("remark", remark);
        return o;
    }
}
