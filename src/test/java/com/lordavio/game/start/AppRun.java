package com.lordavio.game.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import com.lordavio.game.R;
import com.lordavio.game.TestSupport;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.base.AwardDialogActivity;
import com.lordavio.game.launch.LaunchAct;
import com.lordavio.game.standin.StandInServer;
import com.lordavio.game.utils.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app from its launcher as a user would: follows the activities it starts, answers the permission prompt. */
final class AppRun {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private AppRun() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh process: seed backend, the app's static state as at its start, frames only as the clock moves. */
    static StandInServer begin() throws Exception {
        StandInServer server = TestSupport.startBackend();
        AppConfig.appVersion = "0";
        AppConfig.deviceId = AppConfig.getDeviceId(); // the manifest's channel
        Field last = AwardDialogActivity.class.getDeclaredField("lastCheckTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        SystemClock.setCurrentTimeMillis(60_000);
        // Looping animations would otherwise advance the clock frame by frame inside one idle().
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + R.raw.species),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return server;
    }

    static void end() {
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        started.clear();
        TestSupport.stopBackend();
        AppConfig.appVersion = "0"; // as other tests in this JVM expect
        AppConfig.deviceId = AppConfig.getDeviceId();
    }

    /** Runs the main looper, moving its clock on, until the condition holds (up to 10 s real time). */
    static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        until(() -> true); // its first frame
        return c.get();
    }

    /** The next activity the app starts, which must be cls, created and resumed as the system would. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent[] next = new Intent[1];
        assertTrue("no activity started", until(() -> (next[0] = nextStarted()) != null));
        assertEquals(next[0].toString(), cls.getName(), String.valueOf(next[0].getComponent() == null ? null : next[0].getComponent().getClassName()));
        return start(cls, next[0]);
    }

    /** The next activity intent the app started, passing over the system's permission prompts. */
    static Intent nextStarted() {
        Intent next;
        do {
            next = shadowOf(app()).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** The user answers the system permission prompt of the activity. */
    static void answerPrompt(Activity a, boolean allow) {
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        if (allow) shadowOf(app()).grantPermissions(ask.requestedPermissions);
        int[] results = new int[ask.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, results);
        until(() -> true);
    }

    /** Launch with the seed user's stored login up to HomeAct, granting the phone-state prompt. */
    static HomeAct home() {
        TestSupport.loginAsSeedUser();
        start(LaunchAct.class, new Intent(app(), LaunchAct.class));
        HomeAct home = next(HomeAct.class);
        if (shadowOf(home).getLastRequestedPermission() != null) answerPrompt(home, true); // not asked once granted
        return home;
    }

    /** The showing dialog of that class, once there is one. */
    static <T extends Dialog> T awaitDialog(Class<T> cls) {
        assertTrue("no " + cls.getSimpleName(), until(() -> showing(cls) != null));
        return showing(cls);
    }

    static <T extends Dialog> T showing(Class<T> cls) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (cls.isInstance(d) && d.isShowing()) return cls.cast(d);
        return null;
    }
}
