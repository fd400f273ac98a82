package com.lordavio.game.start;

import static com.lordavio.game.start.AppRun.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.TestSupport;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.launch.LaunchAct;
import com.lordavio.game.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J51: HomeAct's phone-state request: the prompt, the rationale, and the permanently-denied way to the app settings. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    private HomeAct launchToHome() {
        TestSupport.loginAsSeedUser();
        AppRun.start(LaunchAct.class, new Intent(app(), LaunchAct.class));
        return AppRun.next(HomeAct.class);
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private boolean asked(String path) {
        return server.requests().stream().anyMatch(r -> r.get("path").getAsString().equals(path));
    }

    @Test
    public void tabsComeOnceTheUserGrantsThePrompt() {
        HomeAct home = launchToHome();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue("no tab page before the grant", home.getSupportFragmentManager().getFragments().isEmpty());
        home.findViewById(R.id.tab_me).performClick();
        assertFalse(asked("/app/version/check"));

        AppRun.answerPrompt(home, true);
        assertTrue(home.findViewById(R.id.tab_game).isSelected());
        assertFalse(home.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(AppRun.until(() -> asked("/app/version/check")));
    }

    @Test
    public void rationaleFirstThenThePrompt() {
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        HomeAct home = launchToHome();
        assertNull("no prompt before the rationale", shadowOf(home).getLastRequestedPermission());
        AlertDialog rationale = AppRun.awaitDialog(AlertDialog.class);
        assertEquals(home.getString(R.string.pop), message(rationale));
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.until(() -> true);
        AppRun.answerPrompt(home, true);
        assertTrue(home.findViewById(R.id.tab_game).isSelected());
    }

    @Test
    public void permanentlyDeniedOffersTheAppSettings() {
        HomeAct home = launchToHome();
        AppRun.answerPrompt(home, false); // denied with "don't ask again": no rationale follows
        AlertDialog denied = AppRun.awaitDialog(AlertDialog.class);
        assertEquals(home.getString(R.string.perm_tip), message(denied));
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.until(() -> true);
        ShadowActivity.IntentForResult settings;
        do {
            settings = shadowOf(home).getNextStartedActivityForResult();
        } while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(settings.intent.getAction()));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(Uri.fromParts("package", "com.lordavio.game", null), settings.intent.getData());
        assertEquals(16061, settings.requestCode);
    }
}
