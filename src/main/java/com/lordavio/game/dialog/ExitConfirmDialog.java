/*
 * Asks the user to confirm leaving the app. initView stretches the window over the screen with
 * 20-pixel sides and a 500-pixel top padding, then loads the layout. It gives the caller's
 * listener to the confirm view and registers cancel with the base class. showDialog only shows it.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lordavio.game.R;
import com.lordavio.game.dialog.base.BaseDialog;

/**
 * APP退出的confirm对话框
 */
public class ExitConfirmDialog extends BaseDialog {

    private View.OnClickListener confirmListener;

    public ExitConfirmDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.confirmListener=listener;
        initView();
    }

    public void initView(){
        Window window = getWindow();
        window.getDecorView().setPadding(20, 500, 20, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // The layout must be set before findViewById, or both lookups return null.
        setContentView(R.layout.dialog_exit_confirm);
        View cancelView = findViewById(R.id.cancel);
        View confirmView = findViewById(R.id.confirm);
        // The listener passed to the constructor goes to the confirm view; cancel only dismisses.
        confirmView.setOnClickListener(confirmListener);
        setClickTargets(cancelView);
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        show();

    }
}
