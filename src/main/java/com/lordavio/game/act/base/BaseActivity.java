/*
 * Sets up a translucent status bar, analytics and push hooks, and a lifecycle-bound event
 * subscription when an activity is created, then watches for screenshots only between onResume and
 * onPause. It also owns a reusable progress dialog and hides the soft keyboard when a touch lands
 * outside the focused EditText. QQ share results are forwarded to the Tencent SDK.
 * PermissionHelper is wrapped so that a single stored callback runs once the permissions are held.
 */
package com.lordavio.game.act.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lordavio.game.R;
import com.lordavio.game.act.LoginModeAct;
import com.lordavio.game.dialog.ScreenshotDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.share.ShareListener;
import com.lordavio.game.utils.ScreenshotWatcher;
import com.lordavio.game.utils.LogUtils;
import com.lordavio.game.utils.PermissionHelper;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import io.reactivex.annotations.NonNull;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 基本activity
 */
public class BaseActivity extends RxAppCompatActivity implements PermissionHelper.PermissionCallbacks {
    /**
     * Set to this in onCreate and cleared in onDestroy, so code running after destroy sees null.
     */
    public Context activityContext;
    protected ProgressDialog progressDialog = null;
    private ScreenshotWatcher screenshotMonitor;
    /**
     * Guards start and stop so that each runs once per resume and pause pair.
     */
    private boolean monitoring = false;

    private void registerEventListener() {
        // Subscribed during onCreate, so RxLifecycle ends it at onDestroy. An event of type 25
        // finishes every live subclass except a LoginModeAct.
        RxBus.getInstance()
                .toObservable(JDDEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<JDDEvent>() {
                    public void handleEvent(JDDEvent event) {
                        if (event.getType() == 25 && !(activityContext instanceof LoginModeAct))
                            BaseActivity.this.finish();
                    }

                    @Override
                    public void call(JDDEvent event) {
                        this.handleEvent(event);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 分享回调（截图分享到QQ）
        if (requestCode == Constants.REQUEST_QQ_SHARE || requestCode == Constants.REQUEST_QZONE_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener());
        }
    }

    private void startMonitoring() {
        if (!monitoring && screenshotMonitor != null) {
            screenshotMonitor.setListener(new ScreenshotWatcher.ScreenshotListener() {
                @Override
                public void onResult(String path) {
                    // Each detected screenshot path opens ScreenshotDialog, which is also given
                    // the watcher.
                    ScreenshotDialog.showScreenshot(activityContext, path, screenshotMonitor);
                }
            });
            screenshotMonitor.start();
            monitoring = true;
        }
    }

    private void stopMonitoring() {
        if (monitoring && screenshotMonitor != null) {
            screenshotMonitor.stop();
            monitoring = false;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        PushAgent.getInstance(this).onAppStart(); //umeng友盟
        LogUtils.setTag(this.getClass().getSimpleName());
        screenshotMonitor = ScreenshotWatcher.create(this);
        activityContext = this;
        LogUtils.logDebug("--->onCreate()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Runs after activityContext is assigned, because the event handler checks it.
        this.registerEventListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        startMonitoring();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        stopMonitoring();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
        // References are dropped after destroy; startMonitoring and stopMonitoring both skip a
        // null watcher.
        activityContext = null;
        screenshotMonitor = null;
    }

    /**
     * 展示进度条
     */
    public void showProgress(boolean cancelable, String message) {
        // The dialog is built only once, so cancelable takes effect only on that first call, while
        // the message is updated on every call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(cancelable);
        }
        progressDialog.show();
        progressDialog.setMessage(message);
    }

    /**
     * dismiss
     */
    public void dismissProgress() {
        // Only a showing dialog is dismissed and dropped; one that is not showing is kept, along
        // with its cancelable setting.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Returns true only for an EditText touched outside its window rectangle; null or any other
     * view gives false. Example: a field at (100,200) sized 300x80 spans x 100..400 and y
     * 200..280, so a touch at (50,250) is outside. Edges are exclusive, so x = 100 also counts as
     * outside.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent event) {
        boolean outside = false;
        if (view != null && view instanceof EditText) {
            int[] xy = new int[2];
            view.getLocationInWindow(xy);
            int x = xy[0];
            int y = xy[1];
            int endY = y + view.getHeight();
            int endX = x + view.getWidth();
            if (!(event.getX() > x && event.getX() < endX && event.getY() > y && event.getY() < endY)) {
                outside = true;
            }
        }
        return outside;
    }

    /**
     * Hook that subclasses can override to return false and keep the keyboard open.
     */
    public boolean isKeyboardHideEnabled() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN can hide the keyboard, and the focused view is checked before the touch
        // is dispatched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && isKeyboardHideEnabled()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions go to the window first and then to onTouchEvent, in the same order
        // Activity uses.
        return getWindow().superDispatchTouchEvent(event) ? true : this.onTouchEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity to PermissionHelper as the receiver of its PermissionCallbacks
        // results.
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onAllPermissionsGranted() {
        // Runs the callback stored by the most recent requestPermissions2 call, if there is one.
        if (permissionCallback != null)
            permissionCallback.onGranted();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denials show a dialog with the perm_tip text and setting and cancel buttons; the stored
        // callback does not run.
        PermissionHelper.showPermanentlyDeniedDialog(this, getString(R.string.perm_tip), R.string.setting, R.string.cancel, null, perms);
    }

    public interface GrantCallback {
        void onGranted();
    }

    /**
     * Holds one pending callback only; a new requestPermissions2 call replaces the earlier one.
     */
    private GrantCallback permissionCallback;

    /**
     * text is a string resource id used as the rationale message. If the permissions are already
     * held, the callback runs at once; otherwise they are requested with code 123.
     */
    public void requestPermissions2(GrantCallback callback, int text, String... perms) {
        permissionCallback = callback;
        if (PermissionHelper.hasPermissions(this, perms)) {
            if (permissionCallback != null)
                permissionCallback.onGranted();
        } else {
            PermissionHelper.requestPermissions(this, this.getString(text), 123, perms);
        }
    }
}
