/*
 * Tests the home tab of HomeAct against the test server's seed data, as seed user 10001 or as
 * guest 10003. Each test logs in, starts the screen through HomeRun, and waits with until() for
 * the loaded views. It then taps, presses or pulls and checks the intents started, the dialogs
 * shown, the broadcasts sent and the request counts. Server data is changed under the server's
 * lock before the pull, tap or timer that should fetch it. frames() and the wall-clock press let
 * countdowns, scrolling notices and long presses run.
 */
package com.lordavio.game.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordavio.game.R;
import com.lordavio.game.act.AllMeDetails;
import com.lordavio.game.act.AllNeDetailsH5Act;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.act.RechargeFeedBackAct;
import com.lordavio.game.act.YouKeLoginAct;
import com.lordavio.game.dialog.AvatarDialog;
import com.lordavio.game.dialog.ChatRoomDialog;
import com.lordavio.game.dialog.TigerDialog;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.view.ScrollNumView;
import com.lordavio.game.view.bannerview.ConvenientBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** Issue 8, J18-J25: the home (game) tab of HomeAct against the stand-in's seed data. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends HomeRun {

    @Test
    public void headerNoticesListsAndPullToRefresh() { // J18
        loginAsSeedUser();
        View home = home(startHome());
        assertTrue(until(() -> text(home, R.id.user_name).equals("竞猜小达人")));
        assertEquals("ID 10001", text(home, R.id.user_id));
        // The gold amount is shown abbreviated in 万 with one decimal.
        assertEquals("12.9万", text(home, R.id.gold_num));
        // The unread-message badge shows 2.
        assertTrue(until(() -> shown(home, R.id.notify_msg_count) && text(home, R.id.notify_msg_count).equals("2")));
        assertTrue(until(() -> shown(home, R.id.broad_text) && findText(home.findViewById(R.id.broad_text), "幸运星") != null));
        frames(2100); // the notices scroll on
        // After 2100 ms the notice bar has scrolled to the second notice.
        assertNotNull(findText(home.findViewById(R.id.broad_text), "竞猜小达人 兑换了"));
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        assertNotNull(findText(home.findViewById(R.id.ll_share_content), "今天套圈连中三把"));

        // A tap on the notice bar opens the chat-room dialog, which lists two entries.
        click(home.findViewById(R.id.broad_text));
        ChatRoomDialog chat = dialog(ChatRoomDialog.class);
        assertNotNull(chat);
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.chatroom__recycle_view)).getAdapter().getItemCount());
        chat.dismiss();

        synchronized (server) {
            // The nickname changes only on the server; the pull below is what fetches it.
            seedAccount(10001).addProperty("nickname", "新名字");
        }
        pull(home);
        assertTrue(until(() -> text(home, R.id.user_name).equals("新名字")));
    }

    @Test
    public void gameOpensItsPageLongPressAddsShortcutAndPoolsRefresh() { // J19
        loginAsSeedUser();
        // Granting the launcher's shortcut permission lets the long press broadcast an install.
        shadowOf(app()).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        View home = home(startHome());
        RecyclerView games = home.findViewById(R.id.recycle_view);
        assertTrue(until(() -> games.getChildCount() == 3));
        // Position 1 is the second game, whose seven-digit pool counter starts at 3268000.
        View second = games.getLayoutManager().findViewByPosition(1);
        ScrollNumView pool = second.findViewById(R.id.scroll_numm);
        assertTrue(until(() -> digits(pool).equals("3268000")));

        // A zero-hold press is a tap and opens the game's H5 page; the 1100 ms hold below counts
        // as a long press and asks the launcher for a shortcut.
        press(second.findViewById(R.id.item), 0);
        Intent page = started(JddH5Act.class);
        assertEquals("https://wap.gameapp.example/game/102", page.getStringExtra(JddH5Act.KEY_URL));

        press(second.findViewById(R.id.item), 1100);
        Intent shortcut = null;
        // The last matching broadcast is the one kept.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) shortcut = i;
        }
        assertNotNull(shortcut);
        assertEquals("疯狂套圈", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(JddH5Act.class.getName(), launch.getComponent().getClassName());
        assertEquals("https://wap.gameapp.example/game/102", launch.getStringExtra(JddH5Act.KEY_URL));

        // a refresh puts new games where 水果机 was and moves it out of sight; the pools then leave the new ones out
        JsonArray list = server.data().getAsJsonArray("games");
        // The third game is taken out, three copies of it with types 104 to 106 are appended, and
        // it is put back last, making six games.
        synchronized (server) {
            JsonElement fruit = list.remove(2);
            for (int type = 104; type <= 106; type++) {
                JsonObject g = fruit.getAsJsonObject().deepCopy();
                g.addProperty("type", type);
                list.add(g);
            }
            list.add(fruit);
        }
        pull(home);
        assertTrue(until(() -> games.getChildCount() == 5)); // 水果机, the sixth, out of sight
        ScrollNumView third = games.getLayoutManager().findViewByPosition(2).findViewById(R.id.scroll_numm);
        synchronized (server) {
            // The three new games' pools become -1 on the server, a value none of the counters
            // must show.
            for (int i = 2; i < 5; i++) list.get(i).getAsJsonObject().addProperty("awardsPool", -1);
        }

        // the 30 s timer asks the pools again; the counter then runs up to the new amount
        assertTrue(until(() -> count("/app/award/pool") == 1, 40000));
        String amount = String.valueOf(list.get(1).getAsJsonObject().get("awardsPool").getAsLong());
        // The server's pool for the second game now reads 3268088.
        assertEquals("3268088", amount);
        assertTrue(until(() -> digits(pool).equals(amount)));
        assertEquals("the new game's row keeps its pool", "5120000", digits(third));
        // two amounts within a second: the counter ends on the later one
        pool.setNum(3268100);
        pool.setNum(3268095);
        assertTrue(until(() -> digits(pool).equals("3268095")));
    }

    @Test
    public void rankBannerListsAvatarAndEarningsPage() { // J20
        loginAsSeedUser();
        View home = home(startHome());
        ConvenientBanner banner = home.findViewById(R.id.rank_banner);
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        assertTrue(until(() -> pager.getChildCount() == 2));
        // page() tells the two pages apart by whether rank_profit_left is shown.
        View profit = page(pager, true), rich = page(pager, false);
        assertEquals("幸运星", text(profit, R.id.rank_no1_username));
        assertEquals("蓝牙耳机", text(profit, R.id.rank_no1_des));
        assertEquals("金叶大亨", text(rich, R.id.rank_no1_username));
        assertEquals("365万", text(rich, R.id.rank_no1_des));

        // Tapping the top user's avatar opens the avatar dialog.
        click(profit.findViewById(R.id.rank_no1_useravatar));
        assertNotNull(dialog(AvatarDialog.class));

        click(profit.findViewById(R.id.rank_profit_left));
        // Each page's left part opens the earnings page, with showRichList 0 for profit and 1 for
        // riches.
        assertEquals(AppConfig.earningsListUrl + "?showRichList=0", started(JddH5Act.class).getStringExtra(JddH5Act.KEY_URL));
        click(rich.findViewById(R.id.rank_rich_left));
        assertEquals(AppConfig.earningsListUrl + "?showRichList=1", started(JddH5Act.class).getStringExtra(JddH5Act.KEY_URL));
    }

    @Test
    public void sharedPostOpensAndIsPraised() { // J21
        loginAsSeedUser();
        View home = home(startHome());
        LinearLayout shares = home.findViewById(R.id.ll_share_content);
        assertTrue(until(() -> shares.getChildCount() == 2));
        TextView praise = shares.getChildAt(0).findViewById(R.id.priase_num);
        assertEquals("12", praise.getText().toString());
        click(praise);
        // The count goes from 12 to 13, and the praise request carries a value of 1.
        assertTrue(until(() -> praise.getText().toString().equals("13")));
        assertEquals(1, last("/app/coterie/praise").getAsJsonObject("body").get("value").getAsInt());

        click(shares.getChildAt(0));
        // The first share opens natively by its id of 1; the second is an article opened in the H5
        // page at articleUrl plus its id.
        assertEquals(1, started(AllMeDetails.class).getIntExtra("id", 0));
        click(shares.getChildAt(1));
        Intent article = started(AllNeDetailsH5Act.class);
        assertEquals(AppConfig.articleUrl + 2, article.getStringExtra(AllNeDetailsH5Act.EXTRA_WEB_URL));
        AllNeDetailsH5Act page = start(AllNeDetailsH5Act.class, article);
        View web = page.findViewById(R.id.all_ne_h5);
        // The article URL has no query, so the channel is added with ?.
        assertEquals(AppConfig.articleUrl + "2?channel=" + AppConfig.channelId,
                shadowOf((android.webkit.WebView) ((ViewGroup) web).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void operateItemsChestAndJump() { // J22
        loginAsSeedUser();
        ActivityController<HomeAct> screen = startHome();
        View home = home(screen);
        ViewGroup bar = home.findViewById(R.id.ll_operate_container);
        assertTrue(until(() -> bar.getChildCount() == 3));
        View chest = bar.getChildAt(0);
        assertEquals("宝箱", text(chest, R.id.operate_name));
        // The second item shows the corner text x2.
        assertEquals("x2", text(bar.getChildAt(1), R.id.operate_corner_text));

        press(chest, 0);
        // Tapping the chest opens it: +500 shows and the server's left count drops to 0.
        assertTrue(until(() -> text(chest, R.id.operate_name2).equals("+500")));
        assertEquals(0, server.data().getAsJsonObject("chest").get("left").getAsInt());
        // after the leaf flight the bar reloads: the chest now counts down to its next opening
        int loads = count("/app/operates");
        frames(2500);
        assertTrue(until(() -> count("/app/operates") > loads));
        // The next opening is about an hour off, so the text is 00:59:5x or 01:00:00 depending on
        // the time passed.
        assertTrue(until(() -> text(bar.getChildAt(0), R.id.operate_name).matches("00:59:5\\d|01:00:00")));

        press(bar.getChildAt(2), 0);
        started(RechargeFeedBackAct.class);
        screen.pause().stop().destroy(); // the items' pulse ends with the screen
        frames(2500);
        // The scale is read, 700 ms of frames pass, and the same value means the pulse stopped
        // with the screen.
        float scale = bar.getChildAt(1).getScaleX();
        frames(700);
        assertEquals(scale, bar.getChildAt(1).getScaleX(), 0f);
    }

    @Test
    public void taskButtonOpensTheAwardsAndLotteryShakes() { // J23
        loginAsSeedUser();
        // The activity is built through launch() rather than startHome() so the phone-state prompt
        // can be answered here.
        ActivityController<HomeAct> first = launch(Robolectric.buildActivity(HomeAct.class));
        answerPrompt(first.get(), true); // a first start: the phone-state prompt allowed
        View home = home(first);
        View task = home.findViewById(R.id.task_and_sign);
        assertTrue(until(() -> task.getAnimation() != null)); // a draw is waiting: the button shakes
        // The start's single check-award request is awaited before the screen goes away and comes
        // back.
        assertTrue(until(() -> count("/app/checkaward/list") == 1, 15000)); // the start's own award check
        idleFor(1100);
        // The pause, stop, restart and resume must leave the shake running.
        first.pause().stop().restart().resume(); // another screen opened and closed
        assertFalse("the shake lasts until the tap", until(() -> task.getAnimation() == null, 3000));
        click(task);
        // The tap asks for the award list a second time, and the TigerDialog then shows.
        assertTrue(until(() -> count("/app/checkaward/list") == 2, 15000));
        assertTrue(until(() -> showing(TigerDialog.class) != null, 15000));
    }

    @Test
    public void guideShowsOnceOnFirstRun() { // J24
        loginAsSeedUser();
        ActivityController<HomeAct> first = startHome();
        View decor = first.get().getWindow().getDecorView();
        // The first guide is found by its text; clicking the decor child that holds it moves on to
        // the second guide.
        TextView guide1 = findText(decor, "这里是排行榜");
        assertNotNull(guide1);
        childOf(decor, guide1).performClick();
        assertNull(findText(decor, "这里是排行榜"));
        TextView guide2 = findText(decor, "点击游戏图标即可开始游戏");
        assertNotNull(guide2);
        childOf(decor, guide2).performClick();
        assertNull(findText(decor, "点击游戏图标"));
        View games = decor.findViewById(R.id.recycle_view);
        assertTrue(until(() -> games.getTranslationX() > 0)); // the arrow hint nudges the games list
        first.pause().stop().destroy();
        float x = games.getTranslationX();
        // After destroy the list's translation stays frozen for 1000 ms.
        assertFalse("the nudging ends with the screen", until(() -> games.getTranslationX() != x, 1000));

        View decor2 = startHome().get().getWindow().getDecorView();
        // A second start shows no guide, so it appears only once.
        assertNull(findText(decor2, "这里是排行榜"));
    }

    @Test
    public void guestIsAskedToLogIn() { // J25
        // Account 10003 is the guest.
        loginAs(10003);
        View home = home(startHome());
        assertTrue(until(() -> shown(home, R.id.youke_login_pop)));
        assertTrue(shown(home, R.id.youke_avatar));
        // The prompt offers a reward of 2000 leaves for logging in.
        assertEquals("账号登录\n奖励2000金叶子", text(home, R.id.youke_login_pop));
        click(home.findViewById(R.id.youke_login_pop));
        // The same 2000 is passed as giveLeafs, and the prompt hides once tapped.
        assertEquals(2000L, started(YouKeLoginAct.class).getLongExtra("giveLeafs", 0));
        assertFalse(shown(home, R.id.youke_login_pop));
        click(home.findViewById(R.id.youke_avatar));
        started(YouKeLoginAct.class);
    }

    @Test
    public void richGuestIsAskedAgainADayLater() { // J25
        loginAs(10003);
        synchronized (server) {
            // With a useAmount of 60000 and the last prompt 172,800,000 ms (two days) ago, the
            // start opens the guest login by itself.
            seedAccount(10003).addProperty("useAmount", 60000);
        }
        ToastManager.getInstance().putLong("show_bind_time", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        startHome();
        assertEquals(2000L, started(YouKeLoginAct.class).getLongExtra("giveLeafs", 0));
    }

    /** The rank page of the profit list (true) or the rich list. */
    private static View page(ViewGroup pager, boolean profit) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            // The profit page is the one whose rank_profit_left is shown; if no page matches, the
            // test fails.
            if (shown(p, R.id.rank_profit_left) == profit) return p;
        }
        throw new AssertionError("no rank page");
    }

    /** The seven digits the prize-pool counter shows (its digit images). */
    private static String digits(ScrollNumView pool) {
        // The digit drawables are listed in order, so indexOf gives the digit, or -1 for a
        // drawable not in the list.
        List<Integer> res = Arrays.asList(R.mipmap.num_0, R.mipmap.num_1, R.mipmap.num_2, R.mipmap.num_3,
                R.mipmap.num_4, R.mipmap.num_5, R.mipmap.num_6, R.mipmap.num_7, R.mipmap.num_8, R.mipmap.num_9);
        StringBuilder sb = new StringBuilder();
        // The digits are read in order from num1 to num7.
        for (int id : new int[]{R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7}) {
            sb.append(res.indexOf(shadowOf(((ImageView) pool.findViewById(id)).getDrawable()).getCreatedFromResId()));
        }
        return sb.toString();
    }
}
