/*
 * Logout confirmation dialog built on AnimatedDialog. It inflates a full-screen layout, passes six
 * decorative views to setViews and the cancel view to setClickTargets, and leaves the confirm
 * action to the caller. showWithConfirm installs the caller's listener on the confirm view and
 * shows the dialog.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordavio.game.R;
import com.lordavio.game.dialog.base.AnimatedDialog;

/**
 * 登出确认
 */

public class LogoutDialog extends AnimatedDialog {

    private ImageView ivBit1;
    private ImageView ivBit2;
    private ImageView ivBit3;
    private ImageView ivBit4;
    private View headView;
    private RelativeLayout prizeLayout;
    private View cancelButton;
    private View confirmButton;
    private View rootView;

    public LogoutDialog(Context context) {
        super(context);

        initView();
    }

    public void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.logout_dialog, null);

        ivBit1 = rootView.findViewById(R.id.prize_info_bit1);
        ivBit2 = rootView.findViewById(R.id.prize_info_bit2);
        ivBit3 = rootView.findViewById(R.id.prize_info_bit3);
        ivBit4 = rootView.findViewById(R.id.prize_info_bit4);
        headView = rootView.findViewById(R.id.prize_info_head);
        prizeLayout = rootView.findViewById(R.id.prize_info_rl);
        cancelButton = rootView.findViewById(R.id.cancel);
        confirmButton = rootView.findViewById(R.id.confirm);

        setViews(ivBit1 , ivBit2 , ivBit3 , ivBit4 , headView , prizeLayout);
        setClickTargets(cancelButton);

        // Centers the window and stretches it to match the parent in both directions, with 40 px
        // side padding and 120 px top padding on the decor view.
        Window win = getWindow();
        win.getDecorView().setPadding(40, 120, 40, 0);
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        setContentView(rootView);
    }

    /**
     * The confirm view has no listener until this runs, so a plain show() leaves confirm inert;
     * each call replaces the previous listener.
     */
    public void showWithConfirm(View.OnClickListener onClickListener) {
        confirmButton.setOnClickListener(onClickListener);
        show();
    }
}
