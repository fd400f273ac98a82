/*
 * Overrides only onError: it picks a message, shows it, then defers to the parent for code mapping
 * and the abstract callback.
 */
package com.lordavio.game.net.retrofit.subscriber;

import android.text.TextUtils;

import com.lordavio.game.net.retrofit.ApiException;
import com.lordavio.game.utils.ToastManager;

/** 同 HttpResultNoToastSubscriber，失败时另以 toast 提示 */
public abstract class HttpResultSubscriber<T> extends HttpResultNoToastSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        // Envelope errors show the server's msg, and anything else shows a fixed network message.
        // An empty msg skips the toast, but the parent's onError still runs.
        String msg = e instanceof ApiException ? e.getMessage() : "网络异常，请稍后重试";
        if (!TextUtils.isEmpty(msg)) {
            ToastManager.getInstance().showToast(msg);
        }
        super.onError(e);
    }
}
