/*
 * Forwards to ToastManager's static short toast, with arguments in context-first order.
 */
package com.lordavio.game.utils;

import android.content.Context;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        ToastManager.showToast(msg, context);
    }
}
