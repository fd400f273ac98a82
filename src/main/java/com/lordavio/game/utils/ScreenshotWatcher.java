/*
 * Watches the media store after start() and reports newly added images whose path or name looks
 * like a screenshot. A main-thread content observer runs checkNewImage, which reads the newest row
 * and passes its file path to the listener only if it was added after start, was not already
 * reported and contains a keyword. Changes are ignored while stopped or while no listener is set.
 */
package com.lordavio.game.utils;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * 截屏监听：start()后监听媒体库新增图片，路径或文件名像截屏的，回调onResult(path)
 */
public class ScreenshotWatcher {
    /**
     * Matched as substrings of the lowercased path plus display name.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screencapture",
            "screen_capture", "screen-capture", "screencap", "截屏", "截图"};
    /**
     * Read by position in checkNewImage: 0 is the file path, 1 the display name, 2 the add time in
     * seconds.
     */
    private static final String[] COLUMNS = {MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};

    private final Context context;
    private ScreenshotListener listener;
    /**
     * Wall-clock milliseconds at start(), used to skip images that already existed.
     */
    private long startTime;
    /**
     * The last reported path, so the same newest row is not reported again on later change events.
     */
    private String lastPath;
    private boolean started;
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            checkNewImage();
        }
    };

    public interface ScreenshotListener {
        void onResult(String path);
    }

    private ScreenshotWatcher(Activity activity) {
        context = activity.getApplicationContext();
    }

    public static ScreenshotWatcher create(Activity activity) {
        return new ScreenshotWatcher(activity);
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        started = true;
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stop() {
        started = false;
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * 取最新一张图片：启动后新增、路径或名字像截屏、未报过
     */
    private void checkNewImage() {
        if (!started || listener == null) {
            return;
        }
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(uri, COLUMNS, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            String name = cursor.getString(1);
            // DATE_ADDED is in seconds
            boolean isNew = cursor.getLong(2) * 1000 >= startTime - 1000;
            // With startTime 10,500 ms, an image added at second 10 gives 10,000 ≥ 9,500 and
            // counts as new; the one-second slack covers the add time being cut to whole seconds.
            if (path != null && isNew && !path.equals(lastPath) && isScreenshot(path + "/" + name)) {
                lastPath = path;
                listener.onResult(path);
            }
        } catch (SecurityException e) {
            // Raised when the app may not read the media store; the change is then ignored.
            e.printStackTrace();
        }
    }

    private static boolean isScreenshot(String text) {
        String lower = text.toLowerCase(Locale.US);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按屏幕宽度缩小采样后解码
     */
    public Bitmap loadBitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        options.inSampleSize = 1;
        // Doubles the sample size while halving once more would still be at least the screen
        // width: a 4320-pixel image on a 1080-pixel screen stops at 4 and decodes 1080 wide. A
        // failed bounds read leaves outWidth negative, so the loop does not run.
        while (maxWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= maxWidth) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
