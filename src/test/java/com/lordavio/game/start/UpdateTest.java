package com.lordavio.game.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.receiver.NotifyClickReceiver;
import com.lordavio.game.service.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** J4: the update offered on HomeAct, downloaded by DownloadService, then installed. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppRun {

    @Before
    public void makeStorage() {
        // Only the parent folder is made here; creating the download folder itself is left to the
        // code under test.
        new File(DownloadService.DOWNLOAD_DIR).getParentFile().mkdirs(); // the app's folder on external storage
    }

    /**
     * Waits until a dialog holding the download button exists, then simply looks it up a second
     * time to return it.
     */
    private static Dialog updateDialog() {
        assertTrue("update offered", until(() -> dialogWith(R.id.btn_download) != null));
        return dialogWith(R.id.btn_download);
    }

    /** The next install request: the installer opened on the downloaded APK. */
    private static File installed() {
        // A one-element array, so the polling lambda can keep the intent it found for the checks
        // that follow.
        Intent[] install = new Intent[1];
        assertTrue("installer opened", until(() -> (install[0] = nextStarted()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        return new File(install[0].getData().getPath());
    }

    /** The system's part: the started service is created and handed its start command. */
    private static ServiceController<DownloadService> runStartedService(ServiceController<DownloadService> service) {
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // With null, a fresh service is built from the start intent. The forced-update test passes
        // the service it already bound instead, so a single instance handles both the binding and
        // the start command.
        if (service == null) service = Robolectric.buildService(DownloadService.class, start).create();
        // Flags 0 and start id 1, as for a first start of the service.
        return service.withIntent(start).startCommand(0, 1);
    }

    @Test
    public void updateDownloadsInTheBackgroundWithANotificationThenInstalls() throws Exception {
        home();
        Dialog offer = updateDialog();
        assertEquals("v 1.1.0", text(offer, R.id.tv_version));
        assertTrue(text(offer, R.id.tv_content).contains("1.新增幸运转盘\n2."));
        offer.findViewById(R.id.btn_download).performClick();
        // A non-forced offer closes as soon as the download is tapped and leaves the download to
        // the background.
        assertFalse(offer.isShowing());
        assertEquals("后台下载中...", ShadowToast.getTextOfLatestToast());

        runStartedService(null);
        File apk = installed();
        assertTrue("kept in the app's own folder", apk.getPath().contains("/Android/data/" + app().getPackageName() + "/"));
        assertEquals(48 * 1024, apk.length());
        assertEquals('P', Files.readAllBytes(apk.toPath())[0]);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the id R.layout.notification_item, the id
        // DownloadService is expected to post it with.
        Notification n = shadowOf(nm).getNotification(R.layout.notification_item);
        // Inflates the notification's RemoteViews into real views, so their texts can be read.
        View shown = n.contentView.apply(app(), null);
        assertEquals("下载完成", text(shown, R.id.tv_des));
        assertEquals("100%", text(shown, R.id.tv_progress));

        // Tapping the notification installs again, through NotifyClickReceiver.
        assertEquals(NotifyClickReceiver.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Sending the PendingIntent delivers it to NotifyClickReceiver, which must open the
        // installer again on the same file.
        n.contentIntent.send();
        assertEquals(apk, installed());
    }

    @Test
    public void forcedUpdateIsBoundAndShowsItsProgressInTheDialog() {
        // Synchronized on the server, as its data() method asks, because the server's handler
        // threads read the same JSON.
        synchronized (server) {
            server.data().getAsJsonObject("update").addProperty("force", 1);
        }
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        // Makes bindService for DownloadService hand out this instance's binder, so the dialog's
        // connection talks to the same service that later runs the start command.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), DownloadService.class), service.get().onBind(null));
        home();
        Dialog offer = updateDialog();
        // A forced offer has no close button, so the user cannot dismiss it.
        assertEquals(View.GONE, offer.findViewById(R.id.close).getVisibility());
        offer.findViewById(R.id.btn_download).performClick();
        // The progress text shows right after the tap, before any bytes arrive.
        assertEquals("下载中..0/100", text(offer, R.id.tv_progress));
        assertFalse("bound for its progress", shadowOf(app()).getBoundServiceConnections().isEmpty());
        until(() -> true); // the connection arrives

        runStartedService(service);
        TextView button = offer.findViewById(R.id.btn_download);
        // The button text changes only once the bound service reports that the download is
        // complete.
        assertTrue(until(() -> "安装".contentEquals(button.getText())));
        assertNotNull("installs once downloaded", installed());
        // Tapping the changed button must request the installer a second time.
        button.performClick();
        assertTrue(installed().getName().endsWith(".apk"));
        assertTrue("no notification when forced", shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
