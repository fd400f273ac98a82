/*
 * Static helper that shows a small preview of a new screenshot at the right edge of the screen and
 * closes it after 3 seconds. Tapping the preview starts a background thread, which loads the image
 * through the ScreenshotWatcher and saves a copy through ImageSaver. The same tap opens
 * ShareScreenshotDialog straight away and closes the preview. The chosen share item uses results
 * from the background thread: WechatShare uses the loaded bitmap and QqShare uses the saved file
 * path.
 */
package com.lordavio.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lordavio.game.R;
import com.lordavio.game.share.QqShare;
import com.lordavio.game.utils.ScreenshotWatcher;
import com.lordavio.game.utils.ImageSaver;
import com.lordavio.game.utils.WechatShare;

public class ScreenshotDialog {


    private static boolean isShowing = false;
    private static int count = 0;

    public static void showScreenshot(final Context context, final String path, final ScreenshotWatcher saver) {

        final Dialog dialog = new Dialog(context, R.style.ScreenshotDialogStyle);
        //设置布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.screenshot_dialog, null);
        final ImageView imageView = contentView.findViewById(R.id.screenshot_photograph);
        // If the file cannot be decoded this is null, and the preview simply shows no image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        //设置图片
        imageView.setImageBitmap(bitmap);
        //设置点击操作
        contentView.findViewById(R.id.screenshot_iv).setOnClickListener(new View.OnClickListener() {

            // Both fields are volatile because the worker thread writes them and the main thread
            // reads them in the share callback.
            private volatile String imageUrl = null;
            private volatile Bitmap bitmap = null;

            @Override
            public void onClick(View v) {

                Log.d("msg", "BaseActivity -> onShot: 获得截图路径：" + path);

                // Loading and saving run off the main thread, so the tap handler returns at once.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = saver.loadBitmap(context, path);
                        imageUrl = ImageSaver.saveBitmap(String.valueOf(System.currentTimeMillis()), bitmap);
                    }
                }).start();

                // The share dialog opens without waiting for the thread. If the user picks an item
                // before the thread finishes, the null checks below skip the share with no
                // message.
                new ShareScreenshotDialog(context, path, new ShareScreenshotDialog.OnShareItemClickListener() {
                    @Override
                    public void onShareItemClick(View v, int position) {
                        WechatShare settings = WechatShare.getInstance(context);
                        // Positions 0 and 1 share the bitmap through WechatShare with
                        // swapped channel arguments. Position 2 shares the saved file through
                        // QqShare.
                        switch (position) {
                            case 0:
                            case 1:
                                // Nothing is shared when WeChat is not installed or the bitmap has
                                // not loaded yet.
                                if (WechatShare.isWechatInstalled(context) && bitmap != null) {
                                    WechatShare.ShareMessage share = settings.buildShareMessage(bitmap);
                                    if (position == 0) {
                                        settings.share(share, 1);
                                    } else {
                                        settings.share(share, 0);
                                    }
                                }
                                break;
                            case 2:
                                if (imageUrl != null) {
                                    QqShare qqShare = new QqShare(context);
                                    qqShare.shareImage(imageUrl, false);
                                }
                                break;
                        }
                    }
                }).showDialog();
                // The 3-second timer will still call dismiss later, and dismissing a Dialog that
                // is already closed has no effect.
                dialog.dismiss();
            }
        });

        // The Handler binds to the calling thread's Looper, so showScreenshot must be called from
        // a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, 3000);
        //设置内容
        dialog.setContentView(contentView);
        // Gravity.RIGHT pins the preview to the right edge of the screen.
        dialog.getWindow().setGravity(Gravity.RIGHT);
        dialog.show();
    }

}
