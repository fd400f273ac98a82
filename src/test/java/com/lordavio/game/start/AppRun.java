package com.lordavio.game.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lordavio.game.TestSupport;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.launch.LaunchAct;

import org.junit.Before;

/** Runs the app from its launcher as a user would (the update offer shown): follows the screens it starts, answers the permission prompt. */
public abstract class AppRun extends TestSupport {

    @Before
    public void begin() {
        server = startApp(true);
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
