/*
 * Tests where a push notification click and a launch from a customer-service notification lead.
 * The backend starts before each test, and afterwards the cached user is cleared and the service
 * is logged out. clickPush builds a UMessage, passes it to PushAgent's click handler and returns
 * the intent it started. The service test loads the profile through the app's own API service and
 * stores it, then launches LaunchAct with the notification extra. It checks that the service
 * opened with the user's details and that the launch screen finished without starting home.
 */
package com.lordavio.game.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordavio.game.TestSupport;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.bean.UserPersonalBean;
import com.lordavio.game.launch.LaunchAct;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultNoToastSubscriber;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.utils.AppConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/** J50: a push notification click opens what the message names; a launch from a customer-service notification opens the service. */
@RunWith(RobolectricTestRunner.class)
public class PushAndServiceTest extends TestSupport {

    @Before
    public void setUp() {
        startBackend();
    }

    @After
    public void tearDown() {
        UserDataStore.getInstance().saveUser(null); // the cached user outlives the test's application
        // Logging out clears the service's user info, so the next test's wait on getUserInfo
        // starts from null.
        Unicorn.logout();
    }

    /**
     * afterOpen picks the target: go_url opens url in JddH5Act, go_app opens HomeAct, and
     * go_custom opens custom when it is a link, otherwise HomeAct.
     */
    private Intent clickPush(String afterOpen, String url, String custom) {
        UMessage msg = new UMessage();
        msg.after_open = afterOpen;
        msg.url = url;
        msg.custom = custom;
        // handleClick must report the click as handled; getNextStartedActivity then takes the
        // started intent off Robolectric's queue, so each call sees only its own click.
        assertTrue(PushAgent.getInstance(app()).handleClick(msg));
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void pushClickOpensThePageItNames() {
        Intent opened = clickPush("go_url", "https://m.example.com/act/spring", null);
        assertEquals(JddH5Act.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://m.example.com/act/spring", opened.getStringExtra(JddH5Act.KEY_URL));
    }

    @Test
    public void pushClickWithoutLinkOpensHomeAndCustomLinkOpensPage() {
        assertEquals(HomeAct.class.getName(), clickPush("go_app", null, null).getComponent().getClassName());
        // A go_custom value that is not a link falls back to HomeAct.
        assertEquals(HomeAct.class.getName(), clickPush("go_custom", null, "open_prize").getComponent().getClassName());
        Intent page = clickPush("go_custom", null, "http://m.example.com/notice/7");
        assertEquals("http://m.example.com/notice/7", page.getStringExtra(JddH5Act.KEY_URL));
    }

    @Test
    public void launchFromServiceNotificationOpensServiceWithTheUsersInfo() {
        loginAsSeedUser();
        // an earlier session loaded the profile, as HomeFragment does
        final UserPersonalBean[] profile = new UserPersonalBean[1];
        // The profile comes through the app's own service factory and schedulers; onError does
        // nothing, so a failed call leaves profile null and the wait below fails.
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl).getUserPersonalInfo()
                .compose(RxUtils.<UserPersonalBean>defaultSchedulers())
                .subscribe(new HttpResultNoToastSubscriber<UserPersonalBean>() {
                    @Override
                    public void onSuccess(UserPersonalBean user) {
                        profile[0] = user;
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                    }
                });
        assertTrue(waitUntil(() -> profile[0] != null));
        UserDataStore.getInstance().saveUser(profile[0]);
        // Logging out after the profile is saved means only the launch below can set the service's
        // user info.
        Unicorn.logout();

        // A launcher intent carrying the service notification extra, here an empty list.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), LaunchAct.class)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN", new ArrayList<String>());
        // setup() takes LaunchAct through create, start and resume.
        ActivityController<LaunchAct> screen = Robolectric.buildActivity(LaunchAct.class, launch).setup();
        assertTrue(waitUntil(() -> {
            // Each poll runs 200 ms of main-looper work, so the launch's posted steps happen
            // before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return Unicorn.getUserInfo() != null;
        }));
        assertEquals("客服中心", Unicorn.getLastOpenedTitle());
        assertEquals("10001", Unicorn.getUserInfo().userId);
        JsonObject info = new JsonObject();
        // The service's data is a JSON array of key/value objects; it is folded into info by key
        // so fields can be checked by name.
        for (JsonElement e : new JsonParser().parse(Unicorn.getUserInfo().data).getAsJsonArray()) {
            info.add(e.getAsJsonObject().get("key").getAsString(), e.getAsJsonObject().get("value"));
        }
        assertEquals("13800000001", info.get("username").getAsString());
        // ismobilevalied holds the same phone number as username.
        assertEquals("13800000001", info.get("ismobilevalied").getAsString());
        assertEquals(AppConfig.channelId, info.get("cmdname").getAsString());
        assertTrue(screen.get().isFinishing());
        assertNull("no home screen over the service", shadowOf(screen.get()).getNextStartedActivity());
        // The launch screen finishes, starts no home screen, and removes the notification extra
        // from its own intent.
        assertTrue(!screen.get().getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN"));
    }
}
