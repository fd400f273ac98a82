/*
 * Tests the screenshot watcher. An in-memory media store provider, registered under the MediaStore
 * authority before each test, stores image rows and notifies observers on insert, and that notice
 * is how the app learns of a new image. takeImage writes a real PNG and inserts its row;
 * openShareDialog taps the offered thumbnail and waits until the copy appears in the app's
 * pictures folder. The tests cover sharing to WeChat through the intent's extras, sharing to QQ
 * through Tencent's last share params, a device without WeChat, and offering only screenshots
 * taken while the activity is resumed.
 */
package com.lordavio.game.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.lordavio.game.R;
import com.lordavio.game.TestSupport;
import com.lordavio.game.act.AboutUsAct;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * J49: a new screenshot, seen by BaseActivity's watcher, offered for sharing to WeChat and QQ. Robolectric's
 * files lie in a folder named after the test class and method, so these names hold no screenshot keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenImageShareTest extends TestSupport {
    /**
     * The app's external pictures folder, where the copy to share is written; the QQ test checks
     * that the shared path lies inside it.
     */
    private File saved;

    @Before
    public void setUp() {
        saved = app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Registering under MediaStore.AUTHORITY sends the app's queries and content observers to
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The system's media store: rows of images, newest first; an insert notifies observers with the new row's uri. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Each row holds the file path, display name and date added, in that order.
         */
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Rows are added newest first; selection and sortOrder are ignored, and values go in
            // by position, so the columns match only when the projection lists path, name and date
            // in that order.
            for (int i = rows.size() - 1; i >= 0; i--) cursor.addRow(rows.get(i));
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new Object[]{values.get(MediaStore.Images.Media.DATA), values.get(MediaStore.Images.Media.DISPLAY_NAME),
                    values.get(MediaStore.Images.Media.DATE_ADDED)});
            // The id is the row count after the add: the first insert gets 1, the second 2.
            Uri row = ContentUris.withAppendedId(uri, rows.size());
            // This notice, carrying the new row's uri, is what the app's watcher receives.
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Writes an image file, then the system adds its row to the media store. */
    private void takeImage(String folder, String name) throws Exception {
        // The folder under external storage decides the outcome: images in Pictures/Screenshots
        // are offered, while one in DCIM/Camera is not.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 720x1280 PNG gives a non-empty image for the share copy and for WeChat's image
            // bytes.
            Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // DATE_ADDED is in seconds, taken from the current time.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Idling 50 ms lets the watcher act on the change before the caller looks for a dialog.
        idleFor(50);
    }

    /** Taps the thumbnail offered for the screenshot; returns the share dialog once the image is saved for QQ. */
    private Dialog openShareDialog() {
        Dialog thumb = ShadowDialog.getLatestDialog();
        assertNotNull("screenshot offered", thumb);
        assertTrue(thumb.isShowing());
        // Tapping the thumbnail replaces its dialog with the share dialog.
        thumb.findViewById(R.id.screenshot_iv).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing() && !thumb.isShowing());
        // The copy is written after the dialog opens, so the test waits until the folder holds a
        // file.
        assertTrue("image saved", waitUntil(() -> saved.list() != null && saved.list().length > 0));
        return share;
    }

    @Test
    public void newShotOfTheScreenIsOfferedAndSharedToWeChatAndQq() throws Exception {
        installWeChat();
        AboutUsAct activity = start(AboutUsAct.class, null);
        takeImage("Pictures/Screenshots", "Screenshot_20240101-120000.png");
        Dialog share = openShareDialog();

        share.findViewById(R.id.screenshot_circle).performClick();
        Intent toWeChat = toWeChat();
        assertNotNull("sent to WeChat", toWeChat);
        Bundle req = toWeChat.getExtras();
        // The circle button sends scene 1 with non-empty image bytes; the chat button then sends
        // scene 0.
        assertEquals(1, req.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertTrue(req.getByteArray("_wximageobject_imageData").length > 0);
        share.findViewById(R.id.screenshot_weixing).performClick();
        assertEquals(0, toWeChat().getExtras().getInt("_wxapi_sendmessagetowx_req_scene"));

        share.findViewById(R.id.screenshot_qq).performClick();
        String qqImage = Tencent.getLastShareParams().getString("imageLocalUrl");
        // QQ gets a local path inside the saved folder, pointing to a non-empty file.
        assertTrue(qqImage.startsWith(saved.getAbsolutePath()) && new File(qqImage).length() > 0);
        // QQ's answer comes back through the activity result; ret 0 is treated as success and
        // shows the success toast.
        activity.onActivityResult(Constants.REQUEST_QQ_SHARE, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatNotInstalledSendsNothing() throws Exception {
        // WeChat is not installed here, so neither WeChat button sends anything and the share
        // dialog stays open.
        start(AboutUsAct.class, null);
        takeImage("Pictures/Screenshots", "Screenshot_20240101-120100.png");
        Dialog share = openShareDialog();
        share.findViewById(R.id.screenshot_circle).performClick();
        share.findViewById(R.id.screenshot_weixing).performClick();
        assertNull(toWeChat());
        assertTrue(share.isShowing());
    }

    @Test
    public void onlyNewCapturesOfTheScreenInFrontAreOffered() throws Exception {
        ActivityController<AboutUsAct> screen = Robolectric.buildActivity(AboutUsAct.class).setup();
        // A camera photo offers nothing, a screenshot taken while paused offers nothing, and one
        // taken after resume is offered.
        takeImage("DCIM/Camera", "IMG_20240101_120000.jpg");
        assertNull("a camera photo is no screenshot", ShadowDialog.getLatestDialog());
        screen.pause();
        takeImage("Pictures/Screenshots", "Screenshot_20240101-120200.png");
        assertNull("not offered while the screen is in the background", ShadowDialog.getLatestDialog());
        screen.resume();
        takeImage("Pictures/Screenshots", "Screenshot_20240101-120300.png");
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
