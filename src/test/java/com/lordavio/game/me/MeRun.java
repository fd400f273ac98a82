package com.lordavio.game.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordavio.game.R;
import com.lordavio.game.TestSupport;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.fragment.MeFragment;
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

/** Runs the me tab and the screens it opens as a user does (issue 12 tests). */
final class MeRun {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private MeRun() {
    }

    /** Seed backend (update dialog kept away), seed user logged in, no stored profile, frames only as the clock moves. */
    static StandInServer begin() {
        ShadowChoreographer.setPaused(true);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        UserDataStore.getInstance().saveUser(null);
        StandInServer s = TestSupport.startBackend();
        synchronized (s) {
            s.data().getAsJsonObject("update").addProperty("force", 9);
        }
        TestSupport.loginAsSeedUser();
        return s;
    }

    static void end() {
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        started.clear();
        TestSupport.stopBackend();
    }

    /** HomeAct with the user loaded by its home tab, switched to the me tab. */
    static ActivityController<HomeAct> home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<HomeAct> c = Robolectric.buildActivity(HomeAct.class).setup();
        started.add(c);
        assertTrue("user loaded", until(() -> UserDataStore.getInstance().getUser() != null));
        click(c.get().findViewById(R.id.tab_me));
        return c;
    }

    static View me(HomeAct home) {
        MeFragment f = (MeFragment) home.getSupportFragmentManager().findFragmentByTag(MeFragment.class.getName());
        assertNotNull(f);
        return f.getView();
    }

    /** Taps the me tab entry and brings up the screen it starts. */
    static <T extends Activity> T open(HomeAct home, int entry, Class<T> cls) {
        click(me(home).findViewById(entry));
        return start(cls, next(cls));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        frames(100);
        return c.get();
    }

    /** The next activity the app started, which must be cls. */
    static Intent next(Class<?> cls) {
        Intent[] next = new Intent[1];
        assertTrue("no activity started", until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Moves the app's clock on by ms, running frames and delayed work. */
    static void frames(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(View v) {
        v.performClick();
        frames(50);
    }

    /** Runs the main looper, moving its clock on, until the condition holds (up to 10 s real time). */
    static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            frames(20);
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The first shown view under root that is a TextView whose text contains s, or null. */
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

    /** How many shown TextViews under root have text containing s. */
    static int countText(View root, String s) {
        return countShown(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(s));
    }

    /** How many shown views under root have that id. */
    static int countShown(View root, int id) {
        return countShown(root, v -> v.getId() == id);
    }

    private static int countShown(View root, java.util.function.Predicate<View> match) {
        if (root.getVisibility() != View.VISIBLE) return 0;
        int n = match.test(root) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += countShown(((ViewGroup) root).getChildAt(i), match);
        }
        return n;
    }

    /** The showing dialog of that class once it shows (fails after 10 s). */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog(Class<T> type) {
        Object[] found = new Object[1];
        assertTrue("no " + type.getSimpleName(), until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        }));
        return (T) found[0];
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
}
