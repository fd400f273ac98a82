package com.lordavio.game.home;

import static com.lordavio.game.home.HomeRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lordavio.game.R;
import com.lordavio.game.TestSupport;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.standin.StandInServer;
import com.lordavio.game.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Issue 8, J27: the H5 page host, here the shop opened from the home tab's gold. */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest {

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
    public void pageWithChannelTitleGoldRetryOfflineAndBack() {
        TestSupport.loginAsSeedUser();
        View home = home(start());
        assertTrue(await(() -> text(home, R.id.gold_num).equals("12.9万")));
        click(home.findViewById(R.id.rl_gold));
        Intent shop = started(JddH5Act.class);
        JddH5Act page = open(Robolectric.buildActivity(JddH5Act.class, shop)).get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.jdd_h5_web)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(AppConfig.shoppingListUrl + "?channel=" + AppConfig.deviceId, shadow.getLastLoadedUrl());
        assertEquals(AppConfig.deviceId, shadow.getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals("12.9万", text(page.getWindow().getDecorView(), R.id.gold_num));
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl()); // the browser finished the page
        assertEquals(web.getTitle(), text(page.getWindow().getDecorView(), R.id.tv_activity_title));

        // offline: the page fails and offers the network settings
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", shadow.getLastLoadedUrl());
        View decor = page.getWindow().getDecorView();
        assertTrue(shown(decor, R.id.disconnect_network));
        assertFalse(shown(decor, R.id.shop_network_failure));
        assertEquals("网络异常", text(decor, R.id.tv_activity_title));
        click(decor.findViewById(R.id.act_disconnect_network));
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // back online the page fails once more; retry reloads it
        shadowOf(cm).setActiveNetworkInfo(online);
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_TIMED_OUT", shadow.getLastLoadedUrl());
        assertTrue(shown(decor, R.id.shop_network_failure));
        click(decor.findViewById(R.id.network_updata));
        assertFalse(shown(decor, R.id.shop_network_failure));
        assertEquals(View.VISIBLE, page.findViewById(R.id.jdd_h5_web).getVisibility());
        assertEquals(1, shadow.getReloadInvocations());

        // back goes through the page's history first, then leaves
        shadow.setCanGoBack(true);
        click(decor.findViewById(R.id.iv_iv_back));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadow.setCanGoBack(false);
        click(decor.findViewById(R.id.iv_iv_back));
        assertTrue(page.isFinishing());
    }
}
