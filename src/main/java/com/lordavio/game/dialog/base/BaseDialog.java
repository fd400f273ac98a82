/*
 * Serves as the base for the game's dialogs. The constructor gives a titleless, transparent window
 * as wide as ScreenInfo.screenWidth. Views passed to setClickTargets dismiss the dialog when
 * clicked, and back presses also notify an optional OnBackListener.
 */
package com.lordavio.game.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lordavio.game.utils.ScreenInfo;

public class BaseDialog extends Dialog implements View.OnClickListener{
    protected Handler handler;
    private OnBackListener listener;

    public BaseDialog(Context context) {
        super(context);
        setupWindow();
    }

    public void setListener(OnBackListener listener) {
        this.listener = listener;
    }

    public void setClickTargets(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Runs from the constructor, so a subclass override runs before that subclass's own fields are
     * set. It also keeps requestWindowFeature ahead of any setContentView.
     */
    protected void setupWindow() {
        // Bound to the looper of the thread that constructs the dialog.
        handler = new Handler();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        //使dialog的背景变为透明
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置空间的宽度
        lp.width = ScreenInfo.screenWidth;
        window.setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() cancels the dialog if it is cancelable, and only then is the
        // listener told.
        super.onBackPressed();
        if (listener != null) {
            listener.onBack();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface OnBackListener {
        void onBack();
    }
}
