/*
 * Exercises the home screen's information tab on app version "1" and the article screen opened
 * from it, against the test server's data. The tab's lists are reached through the fragment tags
 * of its ViewPager. Such a lookup is null until that fragment and its view exist, so the tests
 * poll. Later steps in a test rely on server state changed by earlier ones, such as comment,
 * praise and collect counts. Assertions compare the on-screen counts with the server's records.
 * Logged-out tests show which actions are refused before a request and which are refused by the
 * server.
 */
package com.lordavio.game.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordavio.game.R;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.InformationDetailsAct;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.act.NewInfoH5Acitivty;
import com.lordavio.game.act.PayAct;
import com.lordavio.game.view.MyTabView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J43 the information tab of the debug channel (appVersion "1") and J44 an article read there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class InformationTest extends Screens {
    /**
     * Set by openInfoTab; tabList reads it, so openInfoTab must run before any tabList call.
     */
    private HomeAct home;

    /**
     * Screens applies this version to AppConfig.appVersion before each test, which selects the
     * information tab layout.
     */
    public InformationTest() {
        super("1");
    }

    /** The list of the information tab at that tab index. */
    private RecyclerView tabList(int index) {
        // The tag is built as "android:switcher:" plus the pager id plus ":" plus the index, the
        // format FragmentPagerAdapter gives its fragments. Index 2, for example, names the third
        // tab's fragment.
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.frag_srore_vp_item + ":" + index);
        // This returns null while the fragment or its view is not yet created, so callers can poll
        // it inside a wait.
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.recycle_view_information_new);
    }

    private RecyclerView openInfoTab() {
        // The activity is kept in the home field so that tabList can reach its fragment manager.
        home = startHome().get();
        // The first tab is ready once its list exists and shows the two seeded articles.
        assertTrue(waitUntil(() -> tabList(0) != null && rows(tabList(0)) == 2));
        return tabList(0);
    }

    /** A tap on the tab's first article fetches its page and opens it. */
    private NewInfoH5Acitivty openArticle() {
        // The click goes to the row's inner layout, which owns the tap handler, not to the row
        // itself.
        row(openInfoTab(), 0).findViewById(R.id.new_froginfo_adapter_ll).performClick();
        return follow(NewInfoH5Acitivty.class);
    }

    @Test
    public void tabShowsBannersAndArticleTabs() {
        RecyclerView latest = openInfoTab();
        assertEquals("资讯", text(home, R.id.tab_game));
        assertEquals("分享圈", text(home, R.id.tab_prize));
        View first = row(latest, 0);
        assertEquals("竞猜入门：如何看懂赔率", text(first, R.id.new_froginfo_title));
        assertEquals("独家", text(first, R.id.new_froginfo_tag1));
        // Both counts come from article 101's server record: one comment and 25 praises. The other
        // tests count up from these numbers.
        assertEquals("1", text(first, R.id.new_froginfo_commentTotal));
        assertEquals("25", text(first, R.id.new_froginfo_praiseTotal));
        assertEquals("套圈攻略：把握出手时机", text(row(latest, 1), R.id.new_froginfo_title));

        // back on this tab the list reloads; a row whose article lost its tag hides it
        synchronized (server) {
            // Article 101 loses its tags under the server's lock, the same lock find and count
            // take, so no request reads a half-changed record.
            find(server, "articles", 101).add("tagList", new JsonArray());
        }
        MyTabView tabs = home.findViewById(R.id.frag_colorful_tb);
        // Leaving tab 0 and returning makes it reload, which brings in the article without tags.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        // The tag view hides, rather than showing stale text, when the article has no tags.
        assertTrue(waitUntil(() -> !shown(row(latest, 0), R.id.new_froginfo_tag1)));

        // the tab 攻略 (tag 2) lists only the article tagged so
        tabs.getChildAt(2).performClick();
        // Tab index 2 filters by tag 2, so only the one article carrying that tag is listed.
        assertTrue(waitUntil(() -> tabList(2) != null && rows(tabList(2)) == 1));
        assertEquals("套圈攻略：把握出手时机", text(row(tabList(2), 0), R.id.new_froginfo_title));

        // the banner carousel shows the server's banners; a tap jumps to the banner's page
        ViewGroup banner = home.findViewById(R.id.imageCycle);
        assertTrue(waitUntil(() -> banner.getVisibility() == View.VISIBLE));
        // The carousel's first child is its ViewPager; the server sends two banners, so the pager
        // has two pages.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        // Tapping the first banner page starts JddH5Act with the banner's link as its URL extra.
        pages.getChildAt(0).performClick();
        Intent page = nextStarted();
        assertEquals(JddH5Act.class.getName(), page.getComponent().getClassName());
        assertEquals("https://wap.gameapp.example/appnew/#/help/", page.getStringExtra(JddH5Act.KEY_URL));
        // a tap on an article opens it: openArticle, in the tests below
    }

    /**
     * Needs a logged-in user, because the last test shows these actions refused when logged out.
     * Each step changes article 101 on the server, so the expected counts build on one another.
     */
    @Test
    public void articleIsReadCommentedPraisedCollectedAndTipped() throws Exception {
        loginAsSeedUser();
        NewInfoH5Acitivty article = openArticle();
        assertEquals("竞猜入门：如何看懂赔率", text(article, R.id.title));
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) article.findViewById(R.id.act_new_info_h5)).getChildAt(0);
        // The article body is loaded as data, not from a URL, so the last loaded data is checked.
        assertTrue(shadowOf(page).getLastLoadData().data.contains("如何看懂赔率"));

        ((EditText) article.findViewById(R.id.new_froginfo_commentTotal_context_h5)).setText("讲得透彻");
        article.findViewById(R.id.new_froginfo_commentTotal_send_h5).performClick();
        TextView comments = article.findViewById(R.id.new_froginfo_commentTotal_h5);
        // Sending a comment raises the shown count from 1 to 2; the server then lists two
        // comments.
        assertTrue(waitUntil(() -> "2".equals(comments.getText().toString())));
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(server, "articles", 101, "comments"));

        // Praise raises the count from 25 to 26. The information tab is also told to reload, so
        // its first row shows 26 as well.
        article.findViewById(R.id.new_froginfo_praiseTotal_ll_h5).performClick();
        TextView praise = article.findViewById(R.id.new_froginfo_praiseTotal_h5);
        assertTrue(waitUntil(() -> "26".equals(praise.getText().toString())));
        assertEquals(26, count(server, "articles", 101, "praise"));
        assertTrue("the tab reloads", waitUntil(() -> "26".equals(text(row(tabList(0), 0), R.id.new_froginfo_praiseTotal))));

        // Collecting confirms with a toast; the collect tab, index 4, then lists the article.
        article.findViewById(R.id.tv_head_right_two).performClick();
        assertTrue(waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        ((MyTabView) home.findViewById(R.id.frag_colorful_tb)).getChildAt(4).performClick();
        assertTrue("收藏 lists it", waitUntil(() -> tabList(4) != null && rows(tabList(4)) == 1));
        assertEquals("竞猜入门：如何看懂赔率", text(row(tabList(4), 0), R.id.new_froginfo_title));

        // the comment list shows the new comment, newest first
        article.findViewById(R.id.new_froginfo_commentTotal_ll_h5).performClick();
        // The comment list activity is launched from the intent the tap fired.
        InformationDetailsAct list = start(InformationDetailsAct.class, nextStarted());
        RecyclerView rows = list.findViewById(R.id.recycle_view_information_details);
        // The list opens with the newest comment, the one just sent, above the seeded comment.
        assertTrue(waitUntil(() -> rows(rows) == 2));
        assertEquals("讲得透彻", text(row(rows, 0), R.id.adapter_details_context));
        assertEquals("竞猜小达人", text(row(rows, 0), R.id.adapter_details_name));
        assertEquals("讲得很清楚", text(row(rows, 1), R.id.adapter_details_context));
        ((EditText) list.findViewById(R.id.new_froginfo_commentTotal_context_details)).setText("再读一遍");
        list.findViewById(R.id.new_froginfo_commentTotal_send_details).performClick();
        // A comment sent from this screen is appended as the third row, not placed on top, and the
        // server count becomes 3.
        assertTrue(waitUntil(() -> rows(rows) == 3));
        assertEquals("再读一遍", text(row(rows, 2), R.id.adapter_details_context));
        assertEquals(3, count(server, "articles", 101, "comments"));

        // a tip: an amount from the server's list, then PayAct makes the order, which stays unpaid
        article.findViewById(R.id.tv_reward).performClick();
        // The tip dialog is the latest dialog shown by the activity.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog tip = ShadowDialog.getLatestDialog();
        String amount = text(tip, R.id.tv_money);
        // The amount shown must be one of 1, 5 or 10, the values the server offers.
        assertTrue(amount, amount.matches("1|5|10"));
        // The dialog's reward button starts PayAct with a JSON payData extra that names article
        // 101.
        tip.findViewById(R.id.tv_reward).performClick();
        Intent pay = nextStarted();
        assertEquals(PayAct.class.getName(), pay.getComponent().getClassName());
        assertEquals(101, new JSONObject(pay.getStringExtra("payData")).getInt("infoId"));
        PayAct payScreen = start(PayAct.class, pay);
        // PayAct shows the same amount followed by the currency suffix.
        assertEquals(amount + "元", text(payScreen, R.id.tv_money));
        // Choosing the first pay method makes the order and finishes PayAct. The order stays
        // unpaid, and its request carries the article id and the amount as GameRechargeMoney.
        row(payScreen.findViewById(R.id.pay_method), 0).performClick();
        assertTrue(waitUntil(() -> payScreen.isFinishing()));
        JsonObject order = server.orders().get(0);
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(101, order.getAsJsonObject("request").get("infoId").getAsInt());
        assertEquals(Integer.parseInt(amount), order.getAsJsonObject("request").get("GameRechargeMoney").getAsInt());
    }

    /** How many list requests of tag 0 asked for that page. */
    private static long asked(String page) {
        // Both fields are read with getAsString, so a numeric or a string value in the body
        // matches alike. The count covers every recorded request since the server started.
        return requests("info/list").stream().map(r -> r.getAsJsonObject("body"))
                .filter(b -> "0".equals(b.get("tagId").getAsString()) && page.equals(b.get("page").getAsString())).count();
    }

    /**
     * Checks that a failed pull-up retries page 2, and that a praise makes the tab reload from
     * page 1. A later pull-up asks for page 2 again, and showing the tab again reloads page 1.
     */
    @Test
    public void tabPagesOnAfterAFailureAndReloadsFromTheFirstPage() {
        loginAsSeedUser();
        RecyclerView latest = openInfoTab();
        // The pull-to-refresh layout is the list's direct parent.
        ViewGroup refresh = (ViewGroup) latest.getParent();
        assertEquals(2, pageAfterAFailedPullUp(refresh, "info/list"));
        // told of a praise, or shown again after a next page, the tab reloads its first page
        row(latest, 0).findViewById(R.id.new_froginfo_adapter_ll).performClick();
        follow(NewInfoH5Acitivty.class).findViewById(R.id.new_froginfo_praiseTotal_ll_h5).performClick();
        // The totals keep growing because asked counts the whole test's requests. After the praise
        // there is one page-1 request, after the next pull-up two page-2 requests, and after the
        // tab is shown again two page-1 requests.
        assertTrue(waitUntil(() -> asked("1") == 1));
        // A negative drag pulls up; because the reload restarted paging, this asks for page 2 once
        // more.
        drag(refresh, -600);
        assertTrue(until(() -> asked("2") == 2));
        MyTabView tabs = home.findViewById(R.id.frag_colorful_tb);
        // Switching away and back counts as showing the tab again, which reloads page 1.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        assertTrue(waitUntil(() -> asked("1") == 2));
    }

    @Test
    public void praiseInTheListReachesTheArticle() {
        loginAsSeedUser();
        // Praising from the list row raises article 101 from 25 to 26 and re-renders the row.
        row(openInfoTab(), 0).findViewById(R.id.new_froginfo_praiseTotal_ll).performClick();
        assertTrue(waitUntil(() -> "26".equals(text(row(tabList(0), 0), R.id.new_froginfo_praiseTotal))));
        // The comment area of the row opens the article. The intent carries the new total "26" and
        // the flag "1", so the article knows the user has already praised it.
        row(tabList(0), 0).findViewById(R.id.new_froginfo_commentTotal_ll).performClick();
        Intent page = nextStarted();
        assertEquals("26", page.getStringExtra("praiseTotal"));
        assertEquals("1", page.getStringExtra("isPraise"));
    }

    @Test
    public void emptyCommentAndLoggedOutActionsAreRefused() {
        // Runs logged out. An empty comment and a collect are refused on the spot, without
        // waiting. A comment with text and a praise are refused only after a wait; both the screen
        // and the server counts stay at their seeded values, and no collect request is ever made.
        NewInfoH5Acitivty article = openArticle();
        article.findViewById(R.id.new_froginfo_commentTotal_send_h5).performClick();
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());

        article.findViewById(R.id.tv_head_right_two).performClick();
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());

        ((EditText) article.findViewById(R.id.new_froginfo_commentTotal_context_h5)).setText("路过");
        article.findViewById(R.id.new_froginfo_commentTotal_send_h5).performClick();
        assertTrue(waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        // The toast is reset so the next wait cannot match the identical message left by the
        // comment attempt.
        ShadowToast.reset();
        article.findViewById(R.id.new_froginfo_praiseTotal_ll_h5).performClick();
        assertTrue(waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", text(article, R.id.new_froginfo_commentTotal_h5));
        assertEquals("25", text(article, R.id.new_froginfo_praiseTotal_h5));
        assertEquals(1, count(server, "articles", 101, "comments"));
        assertEquals(25, count(server, "articles", 101, "praise"));
        assertTrue(requests("info/collect").isEmpty());
    }
}
