/*
 * Downloads an APK from a URL given in the start intent and hands the finished file to the
 * installer. onStartCommand starts ProbeThread, which requests the URL to learn its length, picks
 * a file name and preallocates the file, then posts message 0 to the handler; the handler starts
 * DownloadThread and shows the notification. DownloadThread streams the body into the file,
 * reporting progress about once a second, and posts 3 at the end, when the handler installs the
 * file and tells the listener. The URL, file name and length are fields shared by these threads
 * and the handler.
 */
package com.lordavio.game.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.R;
import com.lordavio.game.receiver.NotifyClickReceiver;
import com.lordavio.game.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {

    //服务器下载路径
    private String downloadUrl;
    //存放下载文件的文件夹
    public static final String DOWNLOAD_DIR = JDDApplication.mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/";
    //文件名字
    private String fileName = null;
    //下载文件总长度
    private int contentLength;
    //通知
    private NotificationManager notificationManager;
    /**
     * Created by showNotification and reused by updateProgress, which calls notify with the same
     * id to update the single notification in place.
     */
    private Notification notification;
    private RemoteViews remoteViews;
    //下载进度监听
    private ProgressListener progressListener;
    /**
     * 下载类型 1不显示通知
     */
    private int downloadType;

    /**
     * Built without a looper argument, so it uses the looper of the thread creating the service
     * and handleMessage runs there; what is 0 after a successful probe with the length in obj, 1
     * for a missing or bad URL, 2 for a connection or HTTP failure, 3 when the download finishes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    contentLength = (int) msg.obj;
                    //根据探测返回的文件大小开始下载
                    DownloadThread thread = new DownloadThread(downloadUrl, contentLength);
                    thread.start();
                    //显示通知栏
                    showNotification();
                    break;
                case 1:
                    Toast.makeText(DownloadService.this, "下载地址错误", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(DownloadService.this, "连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Passing equal values makes updateProgress take its completion branch: it
                    // sets the done text, attaches the install broadcast and shows 100%.
                    updateProgress(100, 100);//更新进度
                    //下载完成，安装
                    AppUtils.installApk(DownloadService.this, Uri.fromFile(new File(DOWNLOAD_DIR, fileName)));
                    Toast.makeText(DownloadService.this, "下载完成", Toast.LENGTH_SHORT).show();
                    if (progressListener != null) {
                        progressListener.onDownloaded(Uri.fromFile(new File(DOWNLOAD_DIR, fileName)));
                    }
                    break;
            }
        }
    };

    /**
     * Lets a bound client reach the service instance so it can call setProgressListener.
     */
    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            downloadUrl = intent.getStringExtra("down_load_url");
            // Type 1, also the default when the extra is absent, suppresses the notification in
            // showNotification and updateProgress.
            downloadType = intent.getIntExtra("down_type", 1);
            if (downloadUrl == null || TextUtils.isEmpty(downloadUrl)) {
                handler.sendEmptyMessage(1);
            } else {
                //开启一个线程去探测
                ProbeThread probeThread = new ProbeThread(downloadUrl);
                probeThread.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 根据传入的下载地址进行探测
     */
    class ProbeThread extends Thread {
        String url = "";

        public ProbeThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            RandomAccessFile randomAccessFile = null;
            try {
                // A full GET is made only to read the status and headers; the body is not read and
                // the connection is closed in finally.
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(3000);
                connection.setRequestMethod("GET");
                int code = connection.getResponseCode();
                int length = -1;
                if (code == HttpURLConnection.HTTP_OK) {
                    //根据响应获取文件的大小
                    length = connection.getContentLength();
                }
                // A non-200 status or unknown length leaves length non-positive, and the thread
                // ends without posting any message, so no toast or download follows.
                if (length <= 0) {
                    return;
                }
                File dir = new File(DOWNLOAD_DIR);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                //创建文件
                fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                if (fileName == null || TextUtils.isEmpty(fileName) || !fileName.contains(".apk")) {
                    fileName = getPackageName() + ".apk";
                }
                File file = new File(dir, fileName);
                // Mode rwd writes content synchronously to storage; setLength reserves the full
                // reported size before DownloadThread reopens the same file.
                randomAccessFile = new RandomAccessFile(file, "rwd");  //读写访问
                randomAccessFile.setLength(length);
                handler.obtainMessage(0, length).sendToTarget(); //发送到handler handle当中去处理
            } catch (Exception e) {
                // Any failure here, including an unreachable host, is shown to the user as a bad
                // download address.
                handler.sendEmptyMessage(1);
                e.printStackTrace();
            } finally {
                try {
                    connection.disconnect();
                    if (null != randomAccessFile) {
                        randomAccessFile.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据URL进行下载
     */
    class DownloadThread extends Thread {
        String url;
        int length;

        public DownloadThread(String url, int length) {
            super();
            this.url = url;
            this.length = length;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            RandomAccessFile randomAccessFile = null;
            InputStream is = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(3000);
                connection.setRequestMethod("GET");
                // Asks for the whole file from byte 0; a server may ignore the range and answer
                // 200, which is accepted below along with 206.
                connection.setRequestProperty("Range", "bytes=" + 0 + "-" + length);//设置下载的区间
                File file = new File(DOWNLOAD_DIR, fileName);
                randomAccessFile = new RandomAccessFile(file, "rwd");
                // Writing starts over from the beginning of the preallocated file, overwriting any
                // earlier content.
                randomAccessFile.seek(0);
                long mFinished = 0;
                //获取响应
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                    is = connection.getInputStream();//获取网络输入流
                    byte[] buffer = new byte[1024 * 4];
                    int len = -1;
                    long time = System.currentTimeMillis();
                    long tempSpeed = 0;
                    // Reads in 4 KB chunks until end of stream; each chunk is written at the
                    // current file position, which advances with it.
                    while ((len = is.read(buffer)) != -1) {
                        randomAccessFile.write(buffer, 0, len);
                        mFinished += len;
                        tempSpeed += len;
                        long current = System.currentTimeMillis();
                        // Throttles progress to at most once per second; tempSpeed counts the
                        // bytes read in that window and is reset after logging.
                        if (( current - time ) > 1000) {
                            time = System.currentTimeMillis();
                            updateProgress(mFinished, length);//更新进度
                            // Called on this download thread, not the main thread; the float cast
                            // avoids integer division, so 2,500,000 of 10,000,000 bytes gives 25.
                            if (progressListener != null) {
                                int progress = (int) ((float) mFinished / length * 100);
                                progressListener.onProgress(progress);
                            }

                            Log.i("download", "mFinished==" + mFinished);
                            Log.i("download", "length==" + length);
                            Log.i("download", "speed==" + tempSpeed);
                            tempSpeed = 0;
                        }
                    }
                    // Completion is signalled when the stream ends; the handler then installs the
                    // file on its own thread.
                    handler.sendEmptyMessage(3);//发送到handler handle当中去处理
                    Log.i("download", "下载完成了。。。");
                } else {
                    Log.i("download", "下载出错了。。。");
                    handler.sendEmptyMessage(2);
                    return;
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(2);
                e.printStackTrace();
            } finally {
                try {
                    if (null != connection) {
                        connection.disconnect();
                    }
                    if (null != randomAccessFile) {
                        randomAccessFile.close();
                    }
                    if (null != is) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示通知
     */
    public void showNotification() {
        // Only type values other than 1 create the notification, its RemoteViews and the
        // NotificationManager that updateProgress later relies on.
        if (downloadType != 1) {
            notification = new Notification(R.mipmap.app_logo, "正在下载...", System.currentTimeMillis());
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_item);
            remoteViews.setProgressBar(R.id.progress, 100, 0, false);
            remoteViews.setTextViewText(R.id.tv_progress, 0 + "%");
            notification.contentView = remoteViews;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The layout resource id doubles as the notification id, shared with updateProgress so
            // each update replaces this notification.
            notificationManager.notify(R.layout.notification_item, notification);
        }
    }

    /**
     * 更新通知栏中的下载进度
     */
    private void updateProgress(long finished, long total) {
        if (downloadType != 1) {
            // True in the handler's call with 100 and 100; tapping the notification then sends
            // NotifyClickReceiver the file Uri to install.
            if (finished == total) { //下载完成
                remoteViews.setTextViewText(R.id.tv_des, "下载完成");
                Intent installIntent = new Intent(this, NotifyClickReceiver.class);
                installIntent.putExtra("uri", Uri.fromFile(new File(DOWNLOAD_DIR, fileName)));
                // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching existing
                // PendingIntent and replaces its extras with this Uri.
                PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = contentIntent;
            }
            // Multiplies before dividing in long arithmetic: 2,500,000 of 10,000,000 gives
            // 250,000,000 / 10,000,000 = 25%.
            remoteViews.setTextViewText(R.id.tv_progress, 100 * finished / total + "%");
            // The bar maximum is the byte total; the cast fits because callers pass either the int
            // length or 100.
            remoteViews.setProgressBar(R.id.progress, (int) total, (int) finished, false);
            notification.contentView = remoteViews;
            notificationManager.notify(R.layout.notification_item, notification);
        }
    }


    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * onProgress receives 0 to 100 from the download thread; onDownloaded receives the file Uri on
     * the handler's thread.
     */
    public interface ProgressListener {
        void onProgress(int progress);

        void onDownloaded(Uri uri);
    }
}
