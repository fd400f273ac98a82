/*
 * Builds a full-screen, non-cancelable dialog from the stop_server_dialog layout, with one text
 * view that shows a message from the caller. The constructor inflates and wires the views once.
 * After that, showText only swaps the text and shows the same instance, so it can be called
 * repeatedly. The prize views are handed to the AnimatedDialog base through setViews.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.dialog.base.AnimatedDialog;

public class AdNoticeDialog extends AnimatedDialog {
    private View rootView;
    private TextView adText;
    private ImageView prizeBit1;
    private ImageView prizeBit2;
    private ImageView prizeBit3;
    private ImageView prizeBit4;
    private View headView;
    private RelativeLayout prizeLayout;

    public AdNoticeDialog(Context context) {
        super(context);
        initViews();
    }


    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.stop_server_dialog, null);
        prizeBit1 =  rootView.findViewById(R.id.prize_info_bit1);
        prizeBit2 = rootView.findViewById(R.id.prize_info_bit2);
        prizeBit3 = rootView.findViewById(R.id.prize_info_bit3);
        prizeBit4 = rootView.findViewById(R.id.prize_info_bit4);
        headView = rootView.findViewById(R.id.prize_info_head);
        prizeLayout = rootView.findViewById(R.id.prize_info_rl);
        adText = rootView.findViewById(R.id.adnotice);
        // Back presses and outside taps do not close this dialog, so other code must call dismiss.
        setCancelable(false);
        setViews(prizeBit1,prizeBit2,prizeBit3,prizeBit4,headView,prizeLayout);
        Window window = getWindow();
        // This padding is in raw pixels, not dp. It insets the content inside the full-screen
        // window and leaves the largest gap at the top.
        window.getDecorView().setPadding(60,220,60,0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        setContentView(rootView);
    }

    public void showText(String text) {
        adText.setText(text);
        show();
    }
}
