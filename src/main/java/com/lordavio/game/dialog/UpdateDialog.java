/*
 * Wraps a plain Dialog that announces an app update and starts the download through
 * DownloadService. initView sets up the window, fills in version and description, and uses the
 * force flag to decide whether the dialog can be closed. For an optional update the download runs
 * in the background and the dialog closes. For a forced one the dialog binds to the service and
 * relays progress through a Handler to a progress bar, ending with an install button.
 */
package com.lordavio.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.bean.UpdateInfo;
import com.lordavio.game.service.DownloadService;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ScreenInfo;
import com.lordavio.game.utils.ToastManager;

public class UpdateDialog {


    /**
     * Must be an Activity: initView casts it to read the screen width, and it is also used to
     * start and bind the service.
     */
    private Context context;
    private UpdateInfo updateInfo;


    private View closeView;
    private ProgressBar progressBar;

    private TextView contentText, versionText, progressText, btnDownload;
    private PulseAnimator prizeAnimator;
    /**
     * Public, so callers can reach the underlying Dialog directly; show, dismiss and
     * setOnDismissListener forward to it.
     */
    public Dialog dialog;

    public UpdateDialog(Context context, UpdateInfo updateInfo) {
        super();
        this.context = context;
        dialog = new Dialog(context);
        this.updateInfo = updateInfo;
        initView();
    }


    private void initView() {
        // Must run before setContentView, because a window feature cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = ScreenInfo.getScreenWidth((Activity) context);
        // Width is in pixels, 100 narrower than the screen; a 1080px-wide screen gives a 980px
        // dialog.
        lp.width = width - 100;
        dialogWindow.setAttributes(lp);

        closeView = dialog.findViewById(R.id.close);
        progressBar = dialog.findViewById(R.id.progressbar);
        versionText = dialog.findViewById(R.id.tv_version);
        progressText = dialog.findViewById(R.id.tv_progress);
        contentText = dialog.findViewById(R.id.tv_content);
        btnDownload = dialog.findViewById(R.id.btn_download);

        ImageView bit1 = dialog.findViewById(R.id.prize_info_bit1);
        ImageView bit2 = dialog.findViewById(R.id.prize_info_bit2);
        ImageView bit3 = dialog.findViewById(R.id.prize_info_bit3);
        ImageView bit4 = dialog.findViewById(R.id.prize_info_bit4);
        View headView = dialog.findViewById(R.id.prize_info_head);
        RelativeLayout rootLayout = dialog.findViewById(R.id.prize_info_rl);

        prizeAnimator = new PulseAnimator(bit1, bit2, bit3, bit4,
                headView, rootLayout);
        prizeAnimator.startPulse();

        versionText.setText("v " + updateInfo.getVersion());
        // Turns each two-character backslash-n sequence in the text into a real line break. The
        // result is stored back, so later reads of the description see the converted text.
        String description = updateInfo.getDescription().replace("\\n", "\n");
        updateInfo.setDescription(description);
        contentText.setText(updateInfo.getDescription());

        // A force value of 1 makes the update mandatory: back cannot cancel the dialog and the
        // close view is hidden. Any other value allows closing.
        if (updateInfo.getForce() == 1) {
            dialog.setCancelable(false);
            closeView.setVisibility(View.GONE);
        } else {
            dialog.setCancelable(true);
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }


        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = updateInfo.getUrl();
                // The URL is accepted if it either starts with "http" or ends with ".apk". An
                // empty or null URL, or one matching neither, stops here with a toast.
                if (TextUtils.isEmpty(url) || !(url.startsWith("http") || url.endsWith(".apk"))) {
                    ToastManager.getInstance().showToast("下载地址不正确");
                    return;
                }
                Intent intent = new Intent(context, DownloadService.class);
                intent.putExtra("down_load_url", url);
                // The force flag goes to the service too, under down_type, next to the URL under
                // down_load_url.
                intent.putExtra("down_type", updateInfo.getForce());
                context.startService(intent);
                if (updateInfo.getForce() == 1) {
                    // 强制升级时绑定服务以获取下载进度
                    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                    // The download button is swapped for the progress text and bar, which show 0
                    // of 100 until the first progress message arrives.
                    btnDownload.setVisibility(View.GONE);
                    progressText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setText("下载中.." + 0 + "/" + 100);
                    progressBar.setProgress(0);
                } else {
                    ToastManager.getInstance().showToast("后台下载中...");
                    // An optional update leaves the download to the service and closes the dialog
                    // at once, which also stops the pulse.
                    dismiss();
                }
            }
        });
    }


    public void show() {
        dialog.show();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
        if (prizeAnimator != null) {
            prizeAnimator.stopPulse();
        }
    }


    /**
     * The no-argument Handler uses the looper of the thread that built this dialog, so service
     * callbacks reach the views on that thread. Message what 1 carries an Integer progress out of
     * 100; what 2 carries the Uri of the finished file.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int progress = (int) msg.obj;
                progressText.setText("下载中.." + progress + "/" + 100);
                progressBar.setProgress(progress);
            } else if (msg.what == 2) {
                final Uri uri = (Uri) msg.obj;
                // Once the file is downloaded, the button returns as an install button. Its new
                // click listener replaces the download one and installs the file at the given Uri.
                btnDownload.setText("安装");
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                btnDownload.setVisibility(View.VISIBLE);
                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.installApk(context, uri);
                    }
                });
            }
        }
    };

    /**
     * Used only for forced updates. On connection it registers a listener on the service, and that
     * listener turns each callback into a handler message instead of touching views directly.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // 绑定成功
            DownloadService.DownloadBinder downloadService = (DownloadService.DownloadBinder) iBinder;
            downloadService.getService().setProgressListener(new DownloadService.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = progress;
                    handler.sendMessage(message);
                }

                @Override
                public void onDownloaded(Uri uri) {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = uri;
                    handler.sendMessage(message);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
}
