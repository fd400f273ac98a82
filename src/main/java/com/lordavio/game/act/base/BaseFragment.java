/*
 * Keeps one progress dialog, built on first show with the fragment's context, and dismisses it
 * when the fragment is destroyed.
 */
package com.lordavio.game.act.base;

import android.app.ProgressDialog;

import com.trello.rxlifecycle.components.support.RxFragment;

public class BaseFragment extends RxFragment {


    protected ProgressDialog progressDialog = null;

    /**
     * 展示进度条
     */
    public void showProgress(boolean cancelable, String message) {
        // cancelable applies only when the dialog is first built; later calls just show it and set
        // the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(cancelable);
        }
        progressDialog.show();
        progressDialog.setMessage(message);
    }

    /**
     * dismiss
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.dismissProgress();
    }


}
