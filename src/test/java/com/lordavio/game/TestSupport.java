package com.lordavio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.base.AwardDialogActivity;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.standin.StandInServer;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.RapidClickGuard;
import com.lordavio.game.utils.ToastManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Shared test helpers: the stand-in backend, the app run as a user drives it, waiting for async results on the
 * main looper. The package base classes extend it; after each of their tests the screens started here are destroyed.
 */
public class TestSupport {
    private static final List<ActivityController<?>> started = new ArrayList<>();
    private static StandInServer backend;
    private static long lastTap;
    protected StandInServer server;

    protected TestSupport() {
    }

    @After
    public void endAppAfterTest() {
        endApp();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh app run: its statics as at its start, no stored user, and a fresh seed backend (stopping an earlier
     * one; jdd.server points at it) whose update offer, shown on every HomeAct start, is kept away unless updateOffered.
     */
    public static StandInServer startBackend(boolean updateOffered) {
        stopBackend();
        try {
            zero(RapidClickGuard.class.getDeclaredField("lastClickTime"));
            zero(AwardDialogActivity.class.getDeclaredField("lastCheckTime"));
            AppConfig.appVersion = "0";
            AppConfig.channelId = AppConfig.getChannelId(); // the manifest's channel
            UserDataStore.getInstance().saveUser(null);
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + R.raw.species),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
            backend = new StandInServer();
            backend.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (!updateOffered) synchronized (backend) {
            backend.data().getAsJsonObject("update").addProperty("force", 9);
        }
        return backend;
    }

    private static void zero(java.lang.reflect.Field last) throws IllegalAccessException {
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    public static StandInServer startBackend() {
        return startBackend(true);
    }

    /** startBackend, with frames drawn only as the clock moves (looping animations would otherwise run it on inside one idle()). */
    public static StandInServer startApp(boolean updateOffered) {
        ShadowChoreographer.setPaused(true);
        return startBackend(updateOffered);
    }

    public static StandInServer backend() {
        return backend;
    }

    /** The backend drops off the network: the app's requests fail to connect until backOnline(). */
    public static void offline() {
        backend.stop();
    }

    /** The backend back on a new port (jdd.server follows it) with its seed data and a fresh request log. */
    public static void backOnline() {
        try {
            backend.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A pull up on a refresh layout that fails with the backend offline, then one once it is back: the page that one asks for on path. */
    public static int pageAfterAFailedPullUp(ViewGroup refresh, String path) {
        ShadowToast.reset();
        offline();
        drag(refresh, -600);
        assertTrue("no failure shown", until(() -> ShadowToast.showedToast("网络异常，请稍后重试")));
        ShadowToast.reset();
        backOnline();
        drag(refresh, -600);
        assertTrue("no next page asked for", until(() -> count(path) > 0));
        return last(path).getAsJsonObject("body").get("page").getAsInt();
    }

    public static void stopBackend() {
        if (backend != null) backend.stop();
        backend = null;
    }

    /** Destroys the screens started here (they listen on the app-wide bus), stops the backend, puts back version and channel. */
    public static void endApp() {
        for (ActivityController<?> c : started) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        started.clear();
        stopBackend();
        AppConfig.appVersion = "0";
        AppConfig.channelId = AppConfig.getChannelId();
    }

    /** A seed account of backend.json by user id (10001 user, 10002 second user, 10003 visitor). */
    public static JsonObject seedAccount(int userId) {
        for (JsonElement e : backend.data().getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("no seed account " + userId);
    }

    /** Stores the seed tokens of that account as the app's login (10001 user, 10003 visitor). */
    public static void loginAs(int userId) {
        JsonObject tokens = backend.data().getAsJsonObject("tokens");
        ToastManager.getInstance().putString("accessToken", tokenOf(tokens.getAsJsonObject("access"), userId));
        ToastManager.getInstance().putString("refreshToken", tokenOf(tokens.getAsJsonObject("refresh"), userId));
    }

    public static void loginAsSeedUser() {
        loginAs(10001);
    }

    private static String tokenOf(JsonObject map, int userId) {
        for (Map.Entry<String, JsonElement> e : map.entrySet()) if (e.getValue().getAsInt() == userId) return e.getKey();
        throw new IllegalArgumentException("no seed token for " + userId);
    }

    /** The requests the stand-in got on paths ending with path, in order. */
    public static List<JsonObject> requests(String path) {
        return backend.requests().stream().filter(r -> r.get("path").getAsString().endsWith(path)).collect(Collectors.toList());
    }

    public static int count(String path) {
        return requests(path).size();
    }

    public static JsonObject last(String path) {
        List<JsonObject> all = requests(path);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The screen created and resumed as the system would, its first frames drawn; destroyed after the test. */
    public static <T extends Activity> ActivityController<T> launch(ActivityController<T> c) {
        started.add(c);
        c.setup();
        frames(100);
        return c;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return launch(Robolectric.buildActivity(cls, intent)).get();
    }

    /** The next activity the app started, which must be cls, created and resumed. */
    public static <T extends Activity> T follow(Class<T> cls) {
        return start(cls, next(cls));
    }

    /** The user answers the system permission prompt of the activity. */
    public static void answerPrompt(Activity a, boolean allow) {
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        if (allow) shadowOf(app()).grantPermissions(ask.requestedPermissions);
        int[] results = new int[ask.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, results);
        until(() -> true);
    }

    /** HomeAct once the user granted its phone-state prompt. */
    public static ActivityController<HomeAct> startHome() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return launch(Robolectric.buildActivity(HomeAct.class));
    }

    /** HomeAct with the user loaded by its home tab, then the tab of that id tapped. */
    public static ActivityController<HomeAct> startHome(int tabId) {
        ActivityController<HomeAct> c = startHome();
        assertTrue("user not loaded", until(() -> UserDataStore.getInstance().getUser() != null));
        click(c.get().findViewById(tabId));
        return c;
    }

    /** The view of HomeAct's tab page of that class (tagged by its class name). */
    public static View tab(HomeAct home, Class<?> page) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(page.getName());
        assertNotNull(page.getSimpleName(), f);
        return f.getView();
    }

    /** The next activity intent the app started, passing over the system's permission prompts; null if none. */
    public static Intent nextStarted() {
        Intent next;
        do {
            next = shadowOf(app()).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** The next activity the app starts (waited for), which must be cls. */
    public static Intent next(Class<?> cls) {
        Intent[] next = {nextStarted()};
        assertTrue("nothing started, expected " + cls.getSimpleName(), next[0] != null || until(() -> (next[0] = nextStarted()) != null));
        assertEquals(next[0].toString(), cls.getName(), String.valueOf(next[0].getComponent() == null ? null : next[0].getComponent().getClassName()));
        return next[0];
    }

    /** Waits for the next started activity of that class (others started before it are passed over). */
    public static Intent started(Class<?> cls) {
        Intent[] found = new Intent[1];
        until(() -> {
            Intent i;
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        assertNotNull("not started: " + cls.getSimpleName(), found[0]);
        return found[0];
    }

    /** WeChat installed as the phone has it: com.tencent.mm signed with WeChat's certificate, its screen for pay requests named. */
    public static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        try {
            java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            cert.setAccessible(true);
            wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntryUI");
        shadowOf(app().getPackageManager()).installPackage(wx);
    }

    /** The next intent the app sent to WeChat (others are passed over), or null. */
    public static Intent toWeChat() {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName())) return i;
        }
        return null;
    }

    /** WeChat answers: its SDK channel starts entry (the app's wxapi screen) with resp; that screen as started. */
    public static <T extends Activity> T answerWeChat(Class<T> entry, BaseResp resp) {
        idleFor(200); // the user's moment in WeChat: the login screens subscribe to its answer on an io thread
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = b;
        args.content = "weixin://sendresp?appid=" + AppConfig.wxAppId;
        MMessageActV2.send(app(), args);
        return follow(entry);
    }

    /** View id in an activity, dialog or view. */
    public static View view(Object root, int id) {
        return root instanceof Dialog ? ((Dialog) root).findViewById(id)
                : root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    public static String text(Object root, int id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    public static boolean shown(Object root, int id) {
        View v = view(root, id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** The first visible view under root whose text contains s, or null. */
    public static TextView findText(View root, String s) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(s)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The showing dialog of that class, or null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        return null;
    }

    /** The showing dialog of that class, once there is one. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        assertTrue("no " + type.getSimpleName(), until(() -> showing(type) != null));
        return showing(type);
    }

    /** The showing dialog that holds a view of that id, or null. */
    public static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    /** Runs the main looper until the condition holds, up to 5 s; returns whether it held. */
    public static boolean waitUntil(BooleanSupplier condition) {
        return waitUntil(condition, 5000);
    }

    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            sleep(10);
        }
    }

    /** Runs the main looper for about ms milliseconds of real time, so pending network results arrive. */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the app's clock on by ms, running frames and delayed work. */
    public static void frames(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper, moving its clock on, until the condition holds (up to 10 s real time). */
    public static boolean until(BooleanSupplier condition) {
        return until(condition, 10_000);
    }

    public static boolean until(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            frames(20);
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            sleep(5);
        }
    }

    /** A tap; taps come at least 600 ms of real time apart (RapidClickGuard reads the wall clock). */
    public static void click(View v) {
        touch(v::performClick, 50);
    }

    /** A touch, spaced from the last one as a tap is; then the clock moves on by ms. */
    public static void touch(Runnable touch, long ms) {
        frames(100);
        long wait = lastTap + 600 - System.currentTimeMillis();
        if (wait > 0) sleep(wait);
        touch.run();
        frames(ms);
        lastTap = System.currentTimeMillis();
    }

    /** A finger dragged dy pixels down a refresh layout (up when negative), once its last refresh or load ended (content back in place). */
    public static void drag(ViewGroup v, int dy) {
        assertTrue("still refreshing", until(() -> {
            for (int i = 0; i < v.getChildCount(); i++) if (v.getChildAt(i).getTranslationY() != 0) return false;
            return true;
        }));
        long t = SystemClock.uptimeMillis();
        int y0 = Math.max(0, -dy);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y0 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y0 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y0 + dy, 0));
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
