/*
 * Drives the home screen's message centre and the H5 page host under Robolectric. It checks both
 * the views and what the server recorded or holds. Each test logs in as the seed user, opens the
 * home screen, then taps through steps in the order a user meets them. Later assertions therefore
 * rest on the dialog, list and server state that earlier steps left behind. The web view never
 * really loads. Instead the tests call the page's WebViewClient hooks through the Robolectric
 * shadow and read back what the host asked the shadow to do.
 */
package com.lordavio.game.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.dialog.NoticeDialog;
import com.lordavio.game.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Issue 8, J26 and J27: the message centre from the home tab's message icon; the H5 page host (the shop from the gold). */
@RunWith(RobolectricTestRunner.class)
public class MessageAndH5Test extends HomeRun {

    /**
     * Follows two unread messages through the centre, one on each tab. Reading the gift sends a
     * read request and clears the left unread count. Claiming the gift pays into the seed account.
     * The notice on the right tab opens the help page, and reopening a read message sends no new
     * read.
     */
    @Test
    public void readMessageClaimAwardAndFollowLink() { // J26
        loginAsSeedUser();
        View home = home(startHome());
        // The badge must show 2, which matches the two tab counts of 1 checked below.
        assertTrue(until(() -> text(home, R.id.notify_msg_count).equals("2")));
        click(home.findViewById(R.id.notify_msg));
        Dialog centre = dialogWith(R.id.frag_centerf_rl);
        assertNotNull(centre);
        RecyclerView list = centre.findViewById(R.id.frag_centerf_rl);
        // The centre opens on its left tab, which lists two rows; one of them must be the gift
        // message.
        assertTrue(until(() -> list.getChildCount() == 2 && findText(list, "新手礼包已到账") != null));
        assertTrue(shown(centre, R.id.frag_centerf_left_sign_count));
        // Before anything is read, each tab's unread count is 1, so the two unread messages are
        // split one per tab.
        assertEquals("1", text(centre, R.id.frag_centerf_left_sign_count));
        assertEquals("1", text(centre, R.id.frag_centerf_right_sign_count));

        View gift = list.getChildAt(0);
        assertTrue(shown(gift, R.id.personal_awards_status));
        click(gift.findViewById(R.id.personal_centerf_ll));
        assertTrue(until(() -> showing(NoticeDialog.class) != null));
        NoticeDialog notice = dialog(NoticeDialog.class);
        assertEquals("新手礼包已到账", text(notice, R.id.centrality_title));
        // Only the last recorded read request is inspected: opening the message reports it with
        // the body value "1".
        assertEquals("1", last("/app/message/read").getAsJsonObject("body").get("value").getAsString());
        // The left count hides as soon as the message is opened, before the award is claimed.
        assertFalse(shown(centre, R.id.frag_centerf_left_sign_count));

        View claim = notice.findViewById(R.id.notice_centrality_dialog_prize_draw);
        // The claim button's label is checked before the tap, since the same view could carry
        // other text.
        assertEquals("立即领取", ((TextView) claim).getText().toString());
        click(claim);
        assertTrue(until(() -> !notice.isShowing()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The server-side balance of account 10001 is checked directly, not only the toast, so the
        // award must have been stored.
        assertEquals(129600, seedAccount(10001).get("useAmount").getAsInt());
        // The first row's award marker disappears, which shows the list re-rendered after the
        // claim.
        assertTrue(until(() -> !shown(list.getChildAt(0), R.id.personal_awards_status)));

        // Switching to the right tab replaces the rows; it holds exactly one notice.
        click(centre.findViewById(R.id.frag_centerf_right));
        assertTrue(until(() -> findText(list, "系统维护公告") != null && list.getChildCount() == 1));
        click(list.getChildAt(0).findViewById(R.id.personal_centerf_ll));
        assertTrue(until(() -> showing(NoticeDialog.class) != null));
        // Tapping the notice body, not its title, starts JddH5Act; the URL extra must be exactly
        // AppConfig.helpUrl.
        click(dialog(NoticeDialog.class).findViewById(R.id.notice_centrality_dialog_context));
        assertEquals(AppConfig.helpUrl, started(JddH5Act.class).getStringExtra(JddH5Act.KEY_URL));

        // the message read, a second tap opens it without marking it read again
        dialog(NoticeDialog.class).dismiss();
        // The count of read requests is taken before reopening, so the equality below proves the
        // second open sent none.
        int reads = count("/app/message/read");
        click(list.getChildAt(0).findViewById(R.id.personal_centerf_ll));
        assertTrue(until(() -> showing(NoticeDialog.class) != null));
        assertEquals(reads, count("/app/message/read"));

        // closing the centre refreshes the home badge: nothing is unread now
        dialog(NoticeDialog.class).dismiss();
        // Closing the centre makes the home screen refresh its badge, which hides because nothing
        // is unread.
        click(centre.findViewById(R.id.frag_centerf_close));
        assertTrue(until(() -> !shown(home, R.id.notify_msg_count)));
    }

    /**
     * The helper must return 2: after a failed load-more, the page asked for next is the same next
     * page again, not the one after it.
     */
    @Test
    public void failedLoadMoreIsAskedForAgain() { // J26
        loginAsSeedUser();
        click(home(startHome()).findViewById(R.id.notify_msg));
        Dialog centre = dialogWith(R.id.frag_centerf_rl);
        RecyclerView list = centre.findViewById(R.id.frag_centerf_rl);
        // The first page must be in place, with both rows, before pulling up; otherwise the
        // pull-up would race the first load.
        assertTrue(until(() -> list.getChildCount() == 2));
        ViewGroup refresh = centre.findViewById(R.id.frag_centerf_refresh_layout);
        assertEquals(2, pageAfterAFailedPullUp(refresh, "message/list"));
    }

    /**
     * Opens the shop from the home gold balance. It checks the page URL and header, the copied
     * gold text, the help link and the title taken from the finished page. It then covers the
     * offline and failure panels, retry, and back navigation through history.
     */
    @Test
    public void pageWithChannelTitleGoldRetryOfflineAndBack() { // J27
        loginAsSeedUser();
        View home = home(startHome());
        // The test waits for the formatted balance before tapping, because the shop page shows the
        // same text.
        assertTrue(until(() -> text(home, R.id.gold_num).equals("12.9万")));
        click(home.findViewById(R.id.rl_gold));
        // The intent the tap fired is read first; start then launches the activity with exactly
        // those extras.
        Intent shop = started(JddH5Act.class);
        JddH5Act page = start(JddH5Act.class, shop);
        // The WebView is the first child of the jdd_h5_web container rather than a view with its
        // own id.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.jdd_h5_web)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        // The channel id is sent twice: as the channel query parameter and as the Authorization
        // header checked next.
        assertEquals(AppConfig.shoppingListUrl + "?channel=" + AppConfig.channelId, shadow.getLastLoadedUrl());
        assertEquals(AppConfig.channelId, shadow.getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals("12.9万", text(page, R.id.gold_num));
        click(page.findViewById(R.id.iv_head_right)); // the shop's help
        // The shop's help is the help URL with 4 appended, unlike the plain help URL the message
        // notice opens.
        assertEquals(AppConfig.helpUrl + 4, started(JddH5Act.class).getStringExtra(JddH5Act.KEY_URL));
        // onPageFinished is called by hand; the host then copies the WebView's title into the
        // header.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl()); // the browser finished the page
        assertEquals(web.getTitle(), text(page, R.id.tv_activity_title));

        // offline: the page fails and offers the network settings
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored for the online half of the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is what the page treats as offline when an error arrives.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Both errors in this test use code -2. Which panel shows depends only on connectivity:
        // offline shows disconnect_network and sets the offline title, while online shows
        // shop_network_failure.
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", shadow.getLastLoadedUrl());
        View decor = page.getWindow().getDecorView();
        assertTrue(shown(decor, R.id.disconnect_network));
        assertFalse(shown(decor, R.id.shop_network_failure));
        assertEquals("网络异常", text(decor, R.id.tv_activity_title));
        // The offline panel's button starts the system wireless settings screen.
        click(decor.findViewById(R.id.act_disconnect_network));
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());

        // back online the page fails once more; retry reloads it
        shadowOf(cm).setActiveNetworkInfo(online);
        // Now online, the same error code shows the shop failure panel instead of the offline one.
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_TIMED_OUT", shadow.getLastLoadedUrl());
        assertTrue(shown(decor, R.id.shop_network_failure));
        // Retry hides the failure panel, shows the web container again and calls reload exactly
        // once.
        click(decor.findViewById(R.id.network_updata));
        assertFalse(shown(decor, R.id.shop_network_failure));
        assertEquals(View.VISIBLE, page.findViewById(R.id.jdd_h5_web).getVisibility());
        assertEquals(1, shadow.getReloadInvocations());

        // back goes through the page's history first, then leaves
        shadow.setCanGoBack(true);
        // While the WebView can go back, the back arrow calls goBack once and leaves the activity
        // open.
        click(decor.findViewById(R.id.iv_iv_back));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadow.setCanGoBack(false);
        // With no history left, the same arrow finishes the activity.
        click(decor.findViewById(R.id.iv_iv_back));
        assertTrue(page.isFinishing());
    }
}
