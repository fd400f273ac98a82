/*
 * Starts the app up to HomeAct through AppRun's helpers and checks its READ_PHONE_STATE request in
 * three cases. The user may grant it at the prompt, see a rationale dialog first, or deny it with
 * no rationale following, which leads to the system's app-details settings. The tab pages and the
 * version check request are the visible proof that the grant went through.
 */
package com.lordavio.game.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.lordavio.game.R;
import com.lordavio.game.act.HomeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J51: HomeAct's phone-state request: the prompt, the rationale, and the permanently-denied way to the app settings. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest extends AppRun {
    @Test
    public void tabsComeOnceTheUserGrantsThePrompt() {
        HomeAct home = launchToHome();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue("no tab page before the grant", home.getSupportFragmentManager().getFragments().isEmpty());
        // A tab tap before the grant must not yet trigger the version check, which only starts
        // once the tabs exist.
        home.findViewById(R.id.tab_me).performClick();
        assertEquals(0, count("/app/version/check"));

        answerPrompt(home, true);
        assertTrue(home.findViewById(R.id.tab_game).isSelected());
        assertFalse(home.getSupportFragmentManager().getFragments().isEmpty());
        // Polled because the version check is a request that reaches the server some time after
        // the grant.
        assertTrue(until(() -> count("/app/version/check") > 0));
    }

    @Test
    public void rationaleFirstThenThePrompt() {
        // Makes shouldShowRequestPermissionRationale answer true, so HomeAct shows its explanation
        // dialog instead of asking straight away.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        HomeAct home = launchToHome();
        assertNull("no prompt before the rationale", shadowOf(home).getLastRequestedPermission());
        AlertDialog rationale = dialog(AlertDialog.class);
        assertEquals(home.getString(R.string.pop), text(rationale, android.R.id.message));
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets queued work run, so the prompt that the button triggers is requested before it is
        // answered.
        until(() -> true);
        answerPrompt(home, true);
        assertTrue(home.findViewById(R.id.tab_game).isSelected());
    }

    @Test
    public void permanentlyDeniedOffersTheAppSettings() {
        HomeAct home = launchToHome();
        answerPrompt(home, false); // denied with "don't ask again": no rationale follows
        AlertDialog denied = dialog(AlertDialog.class);
        assertEquals(home.getString(R.string.perm_tip), text(denied, android.R.id.message));
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> true);
        ShadowActivity.IntentForResult settings;
        // The shadow records permission-request intents as started-for-result too, so these are
        // skipped until the first other intent, which is expected to open the settings.
        do {
            settings = shadowOf(home).getNextStartedActivityForResult();
        } while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(settings.intent.getAction()));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The package URI points the settings screen at this app's own details page.
        assertEquals(Uri.fromParts("package", "com.lordavio.game", null), settings.intent.getData());
        assertEquals(16061, settings.requestCode);
    }
}
