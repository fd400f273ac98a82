/*
 * Plain Dialog set up as an untitled, full-width sheet pinned to the bottom. It slides in with the
 * input-method animation and closes on an outside tap.
 */
package com.lordavio.game.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从底部弹出、铺满屏幕宽度的对话框，点击外部关闭。
 */
public class PopupBaseDialog extends Dialog {

    public PopupBaseDialog(Context context) {
        super(context);
        // requestWindowFeature must run before any content is set, so it is called first in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applying MATCH_PARENT width after super.onStart stretches the window across the screen
        // each time the dialog starts.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
