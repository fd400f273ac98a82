package com.lordavio.game.prize;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordavio.game.R;
import com.lordavio.game.TestSupport;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.WealAct;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.standin.StandInServer;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.RapidClickGuard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.Subscription;

/** Drives the prize screens as a user does (issue 9 tests). */
final class PrizeRun {
    static final List<JDDEvent> events = new ArrayList<>();
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    private static Subscription bus;

    private PrizeRun() {
    }

    /** Seed backend (update dialog kept away), the seed user logged in, frames only as the clock moves, bus events recorded. */
    static StandInServer backend() throws ReflectiveOperationException {
        ShadowChoreographer.setPaused(true);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // the click guard as at the app's start (an earlier test's clock may have run ahead)
        Field last = RapidClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        UserDataStore.getInstance().saveUser(null);
        StandInServer s = TestSupport.startBackend();
        synchronized (s) {
            s.data().getAsJsonObject("update").addProperty("force", 9);
        }
        TestSupport.loginAsSeedUser();
        AppUtils.getDeviceWidth();
        events.clear();
        bus = RxBus.getInstance().toObservable(JDDEvent.class).subscribe(events::add);
        return s;
    }

    /** Destroys every screen the test opened (they listen on the app-wide bus) and stops the backend. */
    static void end() {
        for (ActivityController<?> c : screens) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        screens.clear();
        if (bus != null) bus.unsubscribe();
        TestSupport.stopBackend();
    }

    /** HomeAct after the phone-state grant, its prize tab tapped; the tab's view once the draws are shown. */
    static View podium() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        HomeAct home = build(HomeAct.class, null);
        assertTrue("user not loaded", until(() -> UserDataStore.getInstance().getUser() != null));
        click(home.findViewById(R.id.tab_prize));
        View tab = home.getSupportFragmentManager().findFragmentByTag(WealAct.class.getName()).getView();
        assertTrue("no draws", until(() -> text(tab, R.id.lottery_draw_bg_content).equals("3")));
        return tab;
    }

    /** Moves the app's clock on by ms, running frames and delayed work. */
    static void frames(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper, moving its clock on, until the condition holds (up to 10 s real time). */
    static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            frames(20);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /** A tap, after enough time for the app's rapid-click guard. */
    static void click(View v) {
        frames(600);
        v.performClick();
        frames(50);
    }

    /** A finger dragged dy pixels down the view (up when negative): pull to refresh or to load more. */
    static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        int y0 = Math.max(0, -dy);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y0 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y0 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y0 + dy, 0));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int rows(View root, int recyclerId) {
        RecyclerView.Adapter<?> a = ((RecyclerView) root.findViewById(recyclerId)).getAdapter();
        return a == null ? 0 : a.getItemCount();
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

    /** The showing dialog of that class, waited for. */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog(Class<T> type) {
        Dialog[] found = new Dialog[1];
        until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        if (found[0] == null) fail("not shown: " + type.getSimpleName());
        return (T) found[0];
    }

    static boolean showing(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return true;
        return false;
    }

    /** Waits for the next started activity of that class (others started before it are skipped). */
    static Intent started(Class<?> activity) {
        Intent[] found = new Intent[1];
        until(() -> {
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

    /** The activity the app started, created and resumed as the system would. */
    static <T extends Activity> T open(Class<T> cls) {
        return build(cls, started(cls));
    }

    /** The screen created and resumed as the system would, with that intent. */
    static <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c.get();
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

    /** How many bus events of that type were posted so far. */
    static int seen(int type) {
        int n = 0;
        for (JDDEvent e : events) if (e.getType() == type) n++;
        return n;
    }

    static JDDEvent event(int type) {
        for (JDDEvent e : events) if (e.getType() == type) return e;
        return null;
    }
}
