/*
 * Covers the share circle: the feed and my-posts pages of ShareAct, a post's details with sorted
 * and paged comments, and the article post shown in a web page with sharing and pay links. It also
 * covers publishing from a combined award and what logged-out users and invalid input receive.
 * Tests run on app version "0", except one that restarts on "1". Pages are found by the pager's
 * fragment tags and polled for, and frames lets time pass for delayed loads. Server data is edited
 * under the server's lock before the screen that reads it starts.
 */
package com.lordavio.game.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordavio.game.R;
import com.lordavio.game.act.AllMeDetails;
import com.lordavio.game.act.AllNeDetailsH5Act;
import com.lordavio.game.act.BigPictureAct;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.LoginModeAct;
import com.lordavio.game.act.PayAct;
import com.lordavio.game.act.PrizeMeAct;
import com.lordavio.game.act.PublishAct;
import com.lordavio.game.act.ShareAct;
import com.lordavio.game.act.base.BaseH5Activity;
import com.lordavio.game.bean.Debris;
import com.lordavio.game.dialog.CompoundSuccessDialog;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.view.MyTabView;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J45 the share circle (ShareAct, from the home tab's share list), J46 a post, J47 the article post, J48 publishing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ShareCircleTest extends Screens {
    /**
     * Set when ShareAct starts, by openFeed or directly; pageList and the drag helpers read views
     * through it.
     */
    private ShareAct share;

    public ShareCircleTest() {
        // Version "0" gives the feed with four rows; the debug-channel test restarts on "1" and
        // sees a different feed.
        super("0");
    }

    private RecyclerView pageList(int index, int listId) {
        // The tag follows the same "android:switcher:" format as the pager fragments elsewhere.
        // The list id is passed in because the feed and my-posts pages use different list ids.
        Fragment f = share.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.share_pager + ":" + index);
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(listId);
    }

    private RecyclerView openFeed() {
        share = start(ShareAct.class, null);
        // A second of frames passes before polling, so the pager's first page has time to attach
        // its fragment.
        frames(1000);
        // The feed is ready once page 0 shows its four seeded rows.
        assertTrue(waitUntil(() -> pageList(0, R.id.frag_allmessage_rl) != null && rows(pageList(0, R.id.frag_allmessage_rl)) == 4));
        return pageList(0, R.id.frag_allmessage_rl);
    }

    @Test
    public void feedAndMyPosts() {
        loginAsSeedUser();
        // deepCopy keeps post 1's own image array unchanged when post 2's images are appended to
        // the copy.
        JsonArray pics = find(server, "posts", 1).getAsJsonArray("images").deepCopy();
        pics.addAll(find(server, "posts", 2).getAsJsonArray("images"));
        synchronized (server) {
            // Post 3 is given the combined pictures before the feed opens, so both its feed row
            // and its my-posts row load them.
            find(server, "posts", 3).add("images", pics);
        }
        RecyclerView feed = openFeed();
        // Rows 0 and 1 carry titles, row 2 is post 1, and row 3 is post 3, the user's own post.
        assertEquals("晒单有礼", text(row(feed, 0), R.id.message_title));
        assertEquals("新手攻略：三分钟玩转竞猜", text(row(feed, 1), R.id.message_title));
        assertEquals("1", text(row(feed, 1), R.id.message_comment));
        View post = row(feed, 2);
        assertEquals("幸运星", text(post, R.id.message_name));
        assertEquals("推荐·荣获8888金叶子", text(post, R.id.message_awards));
        assertEquals("12", text(post, R.id.message_praise));
        assertEquals("第一次兑换到蓝牙耳机，开心", text(row(feed, 3), R.id.message_remark));

        // Praising row 2 changes post 1 on the server from 12 to 13.
        post.findViewById(R.id.message_praise).performClick();
        assertTrue(waitUntil(() -> "13".equals(text(row(feed, 2), R.id.message_praise))));
        assertEquals(13, count(server, "posts", 1, "praise"));
        // The pull-up sends a second list request, and that request asks for page 2.
        pullUp(share.findViewById(R.id.refreshLayout));
        assertTrue("an empty next page ends the feed", waitUntil(() -> rows(feed) == 5));
        assertEquals(2, requests("coterie/list").get(1).getAsJsonObject("body").get("page").getAsInt());

        ((MyTabView) share.findViewById(R.id.share_tab)).getChildAt(1).performClick();
        frames(1000);
        // The my-posts page lists only the user's own post, post 3.
        assertTrue(waitUntil(() -> pageList(1, R.id.frag_allmessage_rl_me) != null && rows(pageList(1, R.id.frag_allmessage_rl_me)) == 1));
        View mine = row(pageList(1, R.id.frag_allmessage_rl_me), 0);
        assertEquals("第一次兑换到蓝牙耳机，开心", text(mine, R.id.iv_all_mes_two_context));
        mine.findViewById(R.id.all_mess_hele).performClick();
        // Praising one's own post raises post 3 from 3 to 4 praises.
        assertTrue(waitUntil(() -> "4".equals(text(row(pageList(1, R.id.frag_allmessage_rl_me), 0), R.id.iv_all_mes_two_help))));
        assertEquals(4, count(server, "posts", 3, "praise"));
        row(pageList(1, R.id.frag_allmessage_rl_me), 0).findViewById(R.id.all_mess_hele).performClick();
        frames(500);
        // Two praise requests in all, one from the feed and one from this page: the second tap on
        // an already praised post sends nothing.
        assertEquals("praised once", 2, requests("coterie/praise").size());

        // the second picture opens first, tap after tap
        GridView grid = row(pageList(1, R.id.frag_allmessage_rl_me), 0).findViewById(R.id.all_mes_GridView);
        // Tapping the second grid cell twice must open the same picture both times; the list
        // handed to the viewer starts with the tapped one.
        for (int tap = 0; tap < 2; tap++) {
            grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
            assertEquals(pics.get(1).getAsString(), nextStarted().getStringArrayListExtra("url").get(0));
        }
    }

    /**
     * Holds back the first page until a pull-up has asked for the next. It then checks that page 1
     * still heads the feed, and that failed pull-ups retry page 2 on both the feed and my-posts
     * pages.
     */
    @Test
    public void anEarlyNextPageAndFailedPagesKeepTheFeedInOrder() {
        loginAsSeedUser();
        share = start(ShareAct.class, null);
        ViewGroup refresh = share.findViewById(R.id.refreshLayout);
        // the first page is answered only after a pull up has asked for the next one
        synchronized (server) {
            // These frames and the pull-up run while this thread holds the server's lock, which is
            // what keeps the first answer back until the block ends.
            frames(1000);
            pullUp(refresh);
        }
        RecyclerView feed = pageList(0, R.id.frag_allmessage_rl);
        assertTrue("the first page heads the feed", waitUntil(() -> findText(feed, "新手攻略：三分钟玩转竞猜") != null));

        // A positive drag pulls down, which refreshes from the first page before the failure
        // check.
        drag(refresh, 600);
        frames(1000);
        // After a failed pull-up, the next page asked for stays 2 on the feed, and on my posts
        // below as well.
        assertEquals(2, pageAfterAFailedPullUp(refresh, "coterie/list"));
        ((MyTabView) share.findViewById(R.id.share_tab)).getChildAt(1).performClick();
        frames(1000);
        assertTrue(waitUntil(() -> rows(pageList(1, R.id.frag_allmessage_rl_me)) == 1));
        assertEquals(2, pageAfterAFailedPullUp(share.findViewById(R.id.my_mes_trl), "coterie/mine"));
    }

    /** Opens the feed's row at that position as a tap does; returns the intent it starts. */
    private Intent tapFeedRow(int position) {
        // openFeed is called here, so every test that uses this helper starts a new ShareAct.
        row(openFeed(), position).performClick();
        return nextStarted();
    }

    /** A user's pull up at the end of a list, which asks for the next page a second later. */
    private static void pullUp(ViewGroup refresh) {
        // A negative drag pulls up. The second of frames covers the delay before the next page is
        // asked for.
        drag(refresh, -400);
        frames(1000);
    }

    private static String comment(RecyclerView list, int position) {
        return text(row(list, position), R.id.allitem_mes_details_context);
    }

    /**
     * Opens post 1 from the feed and checks its details. It covers hottest-first comments paged
     * ten at a time, the switch to newest order, sending a comment that reloads from page 1,
     * praising the post and a comment, and the full-screen pictures.
     */
    @Test
    public void postDetailsCommentsSortedMoreSentAndPraised() {
        loginAsSeedUser();
        Intent open = tapFeedRow(2);
        assertEquals(AllMeDetails.class.getName(), open.getComponent().getClassName());
        // The second picture is added after the feed opened but before the details start, so only
        // the details screen shows it.
        String picture2 = server.getBaseUrl() + "/files/img/post2.png";
        synchronized (server) {
            find(server, "posts", 1).getAsJsonArray("images").add(picture2);
        }
        AllMeDetails post = start(AllMeDetails.class, open);
        View screen = post.getWindow().getDecorView();
        RecyclerView comments = post.findViewById(R.id.all_mes_help_details_rl);
        // The first page holds 10 of the post's 11 comments; the header shows the total.
        assertTrue(waitUntil(() -> rows(comments) == 10 && "幸运星".equals(text(screen, R.id.iv_all_mes_two_name))));
        assertEquals("今天套圈连中三把，手气爆棚！", text(screen, R.id.iv_all_mes_two_context));
        assertEquals("12", text(screen, R.id.all_mes_help_help));
        assertEquals("评论·11", text(screen, R.id.all_mes_help_details_data));
        // hottest first: 9, 8, 7 praises
        assertEquals("最热排序", text(screen, R.id.all_mes_help_details_type));
        assertEquals("恭喜恭喜", comment(comments, 0));
        assertEquals("明天继续", comment(comments, 1));

        // Pulling up loads the 11th comment as the last row.
        pullUp(post.findViewById(R.id.all_mes_help_details_tr));
        assertTrue("the next page", waitUntil(() -> rows(comments) == 11));
        assertEquals("学到了", comment(comments, 10));

        // Tapping the sort control switches to newest first. The list reloads from page 1, so it
        // shows 10 rows again in a new order.
        post.findViewById(R.id.all_mes_help_details_type_ll).performClick();
        assertEquals("最新排序", text(screen, R.id.all_mes_help_details_type));
        assertTrue(waitUntil(() -> rows(comments) == 10 && "明天继续".equals(comment(comments, 0))));
        assertEquals("学到了", comment(comments, 1));
        pullUp(post.findViewById(R.id.all_mes_help_details_tr));
        assertTrue(waitUntil(() -> rows(comments) == 11));

        ((EditText) post.findViewById(R.id.all_mes_help_details_chat_context)).setText("求带飞");
        // After sending, the comments reload from page 1 in newest order. The new comment heads
        // the list, and the total rises from 11 to 12.
        post.findViewById(R.id.all_mes_help_details_send).performClick();
        assertTrue("the reload starts from page 1", waitUntil(() -> rows(comments) == 10 && "求带飞".equals(comment(comments, 0))));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("评论·12", text(screen, R.id.all_mes_help_details_data));
        assertEquals("竞猜小达人", text(row(comments, 0), R.id.allitem_mes_details_name));

        // Praising the post from the details raises post 1 from 12 to 13.
        post.findViewById(R.id.all_mes_help_help_ll).performClick();
        assertTrue(waitUntil(() -> "13".equals(text(screen, R.id.all_mes_help_help))));
        assertEquals(13, count(server, "posts", 1, "praise"));
        // Praising the second comment row sets that row's count to 9.
        row(comments, 1).findViewById(R.id.allitem_mes_details_help_ll).performClick();
        assertTrue(waitUntil(() -> "9".equals(text(row(comments, 1), R.id.allitem_mes_details_help))));

        // the pictures open full screen from the one tapped, the grid keeping its order; a tap closes them
        GridView pictures = post.findViewById(R.id.all_mes_details_gl);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // The item view is null here; only the position matters, and position 1 opens the picture
        // added above.
        pictures.performItemClick(null, 1, 1);
        assertEquals(picture2, nextStarted().getStringArrayListExtra("url").get(0));
        // Tapping the first cell starts BigPictureAct with post 1's first picture at the head of
        // the list; the viewer holds both pictures.
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        Intent big = nextStarted();
        assertEquals(server.getBaseUrl() + "/files/img/post1.png", big.getStringArrayListExtra("url").get(0));
        BigPictureAct viewer = start(BigPictureAct.class, big);
        ViewGroup pages = (ViewGroup) ((ViewGroup) viewer.findViewById(R.id.big_picture_banner)).getChildAt(0);
        assertEquals(2, ((android.support.v4.view.ViewPager) pages).getAdapter().getCount());
        // Tapping a picture page closes the viewer.
        pages.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    private static android.webkit.WebView web(AllNeDetailsH5Act page) {
        // The WebView is the first child of the all_ne_h5 container.
        return (android.webkit.WebView) ((ViewGroup) page.findViewById(R.id.all_ne_h5)).getChildAt(0);
    }

    /** The raider row of the feed opens the article post; its page loads, then its comments. */
    private AllNeDetailsH5Act openArticlePost() {
        // Feed row 1 is the article post, which opens the web-page detail screen rather than
        // AllMeDetails.
        Intent open = tapFeedRow(1);
        assertEquals(AllNeDetailsH5Act.class.getName(), open.getComponent().getClassName());
        AllNeDetailsH5Act page = start(AllNeDetailsH5Act.class, open);
        android.webkit.WebView web = web(page);
        // The page URL is the article URL for post 2 plus the channel query parameter.
        assertEquals(AppConfig.articleUrl + "2?channel=" + AppConfig.channelId, shadowOf(web).getLastLoadedUrl());
        // Progress is driven to 100 by hand; the comments are requested only after the page
        // reports it has loaded.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        return page;
    }

    /**
     * Runs through the article post: the Authorization header, one comment, and a praise that
     * raises post 2 to 31. A sent comment is appended at the end, QQ and WeChat sharing carry the
     * post's title, and back finishes the page.
     */
    @Test
    public void articlePostPageCommentsPraiseShareAndBack() throws Exception {
        loginAsSeedUser();
        AllNeDetailsH5Act page = openArticlePost();
        View screen = page.getWindow().getDecorView();
        assertEquals(AppConfig.channelId, shadowOf(web(page)).getLastAdditionalHttpHeaders().get("Authorization"));
        RecyclerView comments = page.findViewById(R.id.all_mes_help_details_rl);
        // This post has one comment and no further page, so the pull-up below adds nothing.
        assertTrue(waitUntil(() -> rows(comments) == 1));
        assertEquals("很实用的攻略", comment(comments, 0));
        assertEquals("评论·1", text(screen, R.id.all_mes_help_details_data));

        page.findViewById(R.id.all_mes_help_details_help_ll).performClick();
        // Once praised, the label switches to its praised text instead of showing a number.
        assertTrue(waitUntil(() -> "已赞".equals(text(screen, R.id.all_mes_help_details_help_text))));
        assertEquals(31, count(server, "posts", 2, "praise"));

        pullUp(page.findViewById(R.id.all_mes_help_details_tr)); // no more comments
        EditText input = page.findViewById(R.id.all_mes_help_details_chat_context);
        input.requestFocus();
        input.setText("收藏了");
        page.findViewById(R.id.all_mes_help_details_send).performClick();
        // Unlike the post details screen, this screen appends the new comment as the last row
        // without reloading.
        assertTrue(waitUntil(() -> rows(comments) == 2));
        assertEquals("收藏了", comment(comments, 1));
        assertEquals("评论·2", text(screen, R.id.all_mes_help_details_data));

        // share: QQ gets the post's title and link; WeChat the same as a web page
        View shareIcon = page.findViewById(R.id.iv_head_right);
        assertEquals(View.VISIBLE, shareIcon.getVisibility());
        shareIcon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The QQ option closes the dialog and shares the post's title together with the page URL
        // as the target link.
        dialog.findViewById(R.id.qqshare_ll).performClick();
        assertFalse(dialog.isShowing());
        Bundle qq = Tencent.getLastShareParams();
        assertEquals("新手攻略：三分钟玩转竞猜", qq.getString("title"));
        assertEquals(shadowOf(web(page)).getLastLoadedUrl(), qq.getString("targetUrl"));
        // The share's success callback shows the success toast.
        Tencent.getLastListener().onComplete(new JSONObject());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // WeChat is installed before the second share so the WeChat option can send; idleFor lets
        // the install settle first.
        installWeChat();
        idleFor(50);
        shareIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weixshare_ll).performClick();
        Intent toWeChat = toWeChat();
        assertNotNull("sent to WeChat", toWeChat);
        // Scene 0 is WeChat's chat session scene; the message title is the post's title.
        assertEquals(0, toWeChat.getExtras().getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals("新手攻略：三分钟玩转竞猜", toWeChat.getExtras().getString("_wxobject_title"));

        idleFor(50);
        // Back finishes the page once a few frames have run.
        page.findViewById(R.id.iv_iv_back).performClick();
        frames(300);
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageLinksPayAndAlipay() throws Exception {
        loginAsSeedUser();
        AllNeDetailsH5Act page = openArticlePost();
        android.webkit.WebView web = web(page);
        // the page's pay link: PayAct makes the order; the page hears it stayed unpaid
        ((BaseH5Activity.NativeCallBridge) shadowOf(web).getJavascriptInterface("NativeCall"))
                .pay("{\"GameRechargeMoney\":6,\"GameOrderNumber\":{\"money\":6,\"bizId\":201}}");
        Intent pay = nextStarted();
        assertEquals(PayAct.class.getName(), pay.getComponent().getClassName());
        PayAct payScreen = start(PayAct.class, pay);
        row(payScreen.findViewById(R.id.pay_method), 0).performClick();
        assertTrue(waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:")));
        // The order number is read from the first order the server stored, and it must appear
        // inside the JavaScript call.
        String order = server.orders().get(0).getAsJsonObject("order").get("orderNum").getAsString();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("onOrderResult(false,\"" + order + "\")"));

        // True means the host handles the alipays link itself instead of letting the WebView load
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startApp?appId=1"));
        assertEquals("手机未安装支付宝", ShadowToast.getTextOfLatestToast());
        frames(300);
        assertTrue(page.isFinishing());
    }

    /**
     * Publishes a post from the combined-award dialog. The text is prefilled, the counter reads 10
     * out of the 140-character cap, and the award picture starts the grid. One gallery picture is
     * added, and the server then stores the post with both pictures.
     */
    @Test
    public void publishAPostFromACombinedAward() throws Exception {
        loginAsSeedUser();
        PrizeMeAct host = start(PrizeMeAct.class, null); // my prizes, where fragments are combined
        // The Debris is built from the server's first fragment bag entry, so the dialog shows the
        // same award the server knows.
        Debris combined = new Gson().fromJson(server.data().getAsJsonObject("debris").getAsJsonArray("fragmentBag").get(0), Debris.class);
        new CompoundSuccessDialog(host).showReward(combined);
        frames(1000);
        // The dialog's share button starts PublishAct with the award's details.
        ShadowDialog.getLatestDialog().findViewById(R.id.compound_partake_of).performClick();
        Intent open = nextStarted();
        assertEquals(PublishAct.class.getName(), open.getComponent().getClassName());
        PublishAct publish = start(PublishAct.class, open);
        View screen = publish.getWindow().getDecorView();
        assertEquals("成功合成了充电宝碎片", text(screen, R.id.pulish_ed));
        // The counter is the text length over the cap: the prefilled text has 10 characters,
        // giving "10/140".
        assertEquals("10/140", text(screen, R.id.pulish_tx));
        GridView grid = publish.findViewById(R.id.publicsh_GridView);
        assertEquals("the award's screen and the add cell", 2, grid.getAdapter().getCount());

        // one more picture from the gallery
        grid.performItemClick(null, 1, 1);
        // The photo dialog's gallery choice starts an ACTION_PICK intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 40 by 30 PNG is registered under the content URI, so the screen can open the picked
        // picture as a stream.
        shadowOf(publish.getContentResolver()).registerInputStream(photo, new java.io.ByteArrayInputStream(png.toByteArray()));
        // Delivering the pick result adds one grid cell, which makes three: the award picture, the
        // new picture and the add cell.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(3, grid.getAdapter().getCount());

        // Publishing finishes the screen and shows a toast. The post is placed first in the
        // server's posts, with status 1, the seed user's id and two pictures.
        publish.findViewById(R.id.tv_head_right).performClick();
        assertTrue(waitUntil(publish::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject post = server.data().getAsJsonArray("posts").get(0).getAsJsonObject();
        assertEquals("成功合成了充电宝碎片", post.get("content").getAsString());
        assertEquals(1, post.get("status").getAsInt());
        assertEquals(10001, post.get("userId").getAsInt());
        assertEquals(2, post.getAsJsonArray("images").size());
    }

    @Test
    public void debugChannelTabShowsTheRaiderAndSamplePosts() {
        endApp();
        server = begin("1");
        HomeAct home = startHome().get();
        home.findViewById(R.id.tab_prize).performClick();
        frames(1500);
        Fragment all = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.share_pager + ":0");
        RecyclerView feed = all.getView().findViewById(R.id.frag_allmessage_rl);
        assertTrue(waitUntil(() -> rows(feed) == 5));
        assertEquals("新手攻略：三分钟玩转竞猜", text(row(feed, 0), R.id.message_title));
        assertEquals("haoha", text(row(feed, 1), R.id.message_name));
        row(feed, 1).performClick();
        assertNull("posts open nothing on this channel", nextStarted());
    }

    private AllMeDetails openPost() {
        return start(AllMeDetails.class, tapFeedRow(2));
    }

    @Test
    public void commentsMustHaveOneTo140Characters() {
        loginAsSeedUser();
        AllMeDetails post = openPost();
        EditText input = post.findViewById(R.id.all_mes_help_details_chat_context);
        View send = post.findViewById(R.id.all_mes_help_details_send);
        send.performClick();
        // A 141-character array is filled with the NUL char, and each one is then replaced, giving
        // 141 copies of one character.
        input.setText(new String(new char[141]).replace('\0', '赞'));
        send.performClick();
        assertEquals("评论字数过多", ShadowToast.getTextOfLatestToast());
        // idleFor gives any request time to be recorded before the list of comment requests is
        // checked for emptiness.
        idleFor(200);
        assertTrue(requests("coterie/comment").isEmpty());
        input.setText(new String(new char[140]).replace('\0', '赞'));
        send.performClick();
        assertTrue(waitUntil(() -> requests("coterie/comment").size() == 1));
        assertEquals(12, count(server, "posts", 1, "comments"));
    }

    @Test
    public void loggedOutActionsLeadToTheLogin() {
        AllMeDetails post = openPost();
        post.findViewById(R.id.all_mes_help_help_ll).performClick();
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginModeAct.class.getName(), login.getComponent().getClassName());
        assertTrue(waitUntil(post::isFinishing));
        assertTrue(requests("coterie/praise").isEmpty());

        // PublishAct is started directly with only the award name extra, as a combined award would
        // pass it.
        PublishAct publish = start(PublishAct.class, new Intent().putExtra("compound_article_name", (CharSequence) "充电宝"));
        publish.findViewById(R.id.tv_head_right).performClick();
        assertEquals(LoginModeAct.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(requests("coterie/publish").isEmpty());
    }

    @Test
    public void publishTextIsRequiredAndCappedAt140() {
        loginAsSeedUser();
        PublishAct publish = start(PublishAct.class, new Intent().putExtra("compound_article_name", (CharSequence) "充电宝"));
        EditText text = publish.findViewById(R.id.pulish_ed);
        // 150 characters are set, but the field keeps 140 and the counter shows the full cap.
        text.setText(new String(new char[150]).replace('\0', '好'));
        assertEquals(140, text.length());
        assertEquals("140/140", text(publish, R.id.pulish_tx));
        // Text made only of spaces counts as empty: publishing shows a toast, keeps the screen
        // open and sends no request.
        text.setText("   ");
        publish.findViewById(R.id.tv_head_right).performClick();
        assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
        idleFor(200);
        assertFalse(publish.isFinishing());
        assertTrue(requests("coterie/publish").isEmpty());
    }
}
