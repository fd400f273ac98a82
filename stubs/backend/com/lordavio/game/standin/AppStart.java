/*
 * Runs the app under Robolectric with the Choreographer paused, so the main looper moves only in
 * 20 ms idleFor steps paced by real sleeps. Each step first follows any activity the app started
 * in its own package: it swaps the current controller and stops the old one, destroying it if it
 * is finishing. Otherwise it acts once per flag on the login or permission screen. Granting the
 * prompt cuts the 30-second window to at most three more seconds, after which the decor view is
 * drawn to the PNG, with any showing dialog centred over a dim.
 */
package com.lordavio.game.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.LoginModeAct;
import com.lordavio.game.launch.LaunchAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start (README "Start"): runs the stand-in backend and the app's launcher activity in Robolectric,
 * follows the activities the app starts, taps the guest trial button on the login screen when no login is
 * stored, grants the phone-state permission at HomeAct's prompt, then prints the screen's texts and saves
 * it to target/start-screen.png. Named so that surefire's default includes leave it out of `mvn verify`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private ActivityController<? extends Activity> current;

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        System.out.println("stand-in backend at " + server.start());
        Application app = RuntimeEnvironment.getApplication();
        // Frames come only as the clock moves (below, in step with real time), so looping animations can't spin idle().
        ShadowChoreographer.setPaused(true);
        current = Robolectric.buildActivity(LaunchAct.class).setup();
        boolean tapped = false, granted = false;
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                follow(next);
                continue;
            }
            Activity a = current.get();
            if (a instanceof LoginModeAct && !tapped) {
                View guest = a.findViewById(R.id.btn_shiwan);
                List<String> label = new ArrayList<>();
                collect(guest, label);
                System.out.println("no stored login: the user taps the guest trial " + label);
                guest.performClick();
                tapped = true;
            }
            ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
            if (a instanceof HomeAct && ask != null && !granted) {
                System.out.println("permission prompt " + Arrays.toString(ask.requestedPermissions) + ": the user allows");
                shadowOf(app).grantPermissions(ask.requestedPermissions);
                int[] results = new int[ask.requestedPermissions.length]; // all PERMISSION_GRANTED
                a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, results);
                granted = true;
                end = Math.min(end, System.currentTimeMillis() + 3000);
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the screen's animations settle
        Activity a = current.get();
        System.out.println("activity: " + a.getClass().getName());
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("texts on screen: " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.clear();
            collect(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog on top: " + texts);
        }
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) { // the dialog's window, centred over a dim as on a phone
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private void follow(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("started: " + cls.getSimpleName());
        ActivityController<? extends Activity> previous = current.pause();
        current = Robolectric.buildActivity(cls, intent).setup();
        if (previous.get().isFinishing()) previous.stop().destroy();
        else previous.stop();
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
