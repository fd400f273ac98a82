package com.lordavio.game.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordavio.game.TestSupport;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.fragment.HomeFragment;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the home tab as a user reaches it and drives its views (issue 8 tests). */
final class HomeRun {

    private static final List<ActivityController<?>> running = new ArrayList<>();
    private static long lastTouch;

    private HomeRun() {
    }

    /** A fresh app run: stand-in backend (update dialog kept away), no stored user. */
    static StandInServer backend() {
        ShadowChoreographer.setPaused(true);
        UserDataStore.getInstance().saveUser(null);
        StandInServer s = TestSupport.startBackend();
        synchronized (s) {
            s.data().getAsJsonObject("update").addProperty("force", 9);
        }
        return s;
    }

    /** HomeAct after the phone-state grant; its tab 0 is the HomeFragment. */
    static ActivityController<HomeAct> start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return open(Robolectric.buildActivity(HomeAct.class));
    }

    static <T extends Activity> ActivityController<T> open(ActivityController<T> c) {
        running.add(c);
        c.setup();
        frames(100);
        return c;
    }

    /** Closes the screens a test opened (their timers stop) and the backend. */
    static void end() {
        for (ActivityController<?> c : running) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        running.clear();
        TestSupport.stopBackend();
    }

    /** Waits (up to ms of real time) while the app's clock moves on by frames, so layouts and results come through. */
    static boolean await(BooleanSupplier condition, long ms) {
        return TestSupport.waitUntil(() -> {
            frames(16);
            return condition.getAsBoolean();
        }, ms);
    }

    static boolean await(BooleanSupplier condition) {
        return await(condition, 10000);
    }

    static View home(ActivityController<HomeAct> c) {
        HomeFragment f = (HomeFragment) c.get().getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        assertNotNull(f);
        return f.getView();
    }

    /** Moves the app's clock on by ms, running frames and delayed work. */
    static void frames(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap; taps come at least 600 ms of real time apart (the app's click guards read the wall clock). */
    static void click(View v) {
        spaced();
        v.performClick();
        frames(50);
        lastTouch = System.currentTimeMillis();
    }

    /** A finger on the view for holdMs of real time (TouchRelativeLayout times presses by the wall clock). */
    static void press(View v, long holdMs) {
        spaced();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        if (holdMs > 0) sleep(holdMs);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, 5, 5, 0));
        frames(250);
        lastTouch = System.currentTimeMillis();
    }

    private static void spaced() {
        frames(100);
        long wait = lastTouch + 600 - System.currentTimeMillis();
        if (wait > 0) sleep(wait);
    }

    /** A finger pulls the home page down and lets go. */
    static void pull(View home) {
        View refresh = home.findViewById(com.lordavio.game.R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(View root, int id) {
        View v = root.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** The first visible view under root whose text contains s, or null. */
    static TextView findText(View root, String s) {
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

    /** The ancestor of inside (or inside) that is a direct child of parent. */
    static View childOf(View parent, View inside) {
        View v = inside;
        while (v.getParent() != parent) v = (View) v.getParent();
        return v;
    }

    /** The showing dialog of that class, or null. */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return (T) d;
        return null;
    }

    /** Waits for the next started activity of that class (others started before it are skipped). */
    static Intent started(Class<?> activity) {
        final Intent[] found = new Intent[1];
        await(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        if (found[0] == null) fail("not started: " + activity.getSimpleName());
        return found[0];
    }

    static int count(StandInServer s, String path) {
        int n = 0;
        for (JsonObject r : s.requests()) if (r.get("path").getAsString().equals(path)) n++;
        return n;
    }

    static JsonObject last(StandInServer s, String path) {
        JsonObject found = null;
        for (JsonObject r : s.requests()) if (r.get("path").getAsString().equals(path)) found = r;
        return found;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
