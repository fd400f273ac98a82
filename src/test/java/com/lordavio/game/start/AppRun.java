package com.lordavio.game.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lordavio.game.TestSupport;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.launch.LaunchAct;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Runs the app from its launcher as a user would (the update offer shown): follows the screens it starts, answers the permission prompt. */
public abstract class AppRun extends TestSupport {

    @Before
    public void begin() {
        server = startApp(true);
    }

    /** The user answers the system permission prompt of the activity. */
    static void answerPrompt(Activity a, boolean allow) {
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        if (allow) shadowOf(app()).grantPermissions(ask.requestedPermissions);
        int[] results = new int[ask.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, results);
        until(() -> true);
    }

    /** Launch with the seed user's stored login up to HomeAct, before its phone-state prompt is answered. */
    static HomeAct launchToHome() {
        loginAsSeedUser();
        start(LaunchAct.class, new Intent(app(), LaunchAct.class));
        return follow(HomeAct.class);
    }

    /** launchToHome, granting the phone-state prompt. */
    static HomeAct home() {
        HomeAct home = launchToHome();
        if (shadowOf(home).getLastRequestedPermission() != null) answerPrompt(home, true); // not asked once granted
        return home;
    }
}
