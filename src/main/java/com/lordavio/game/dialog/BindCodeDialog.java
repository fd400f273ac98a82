/*
 * Shows the result of binding an invitation code: the code, a nickname and an avatar loaded into a
 * circular image. The constructor inflates the layout, registers the close view with the base
 * class and stretches the window over the whole screen with fixed padding. showBindCode then fills
 * the views, decides whether the confirm button appears, and shows the dialog.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.bean.BindCodeUserInfoRes;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.utils.ImageLoader;
import com.lordavio.game.view.MyTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 绑定邀请码成功
 */
public class BindCodeDialog extends BaseDialog {


    private View contentView;
    private TextView codeText;
    private TextView nicknameText;
    private MyTextView confirmButton;
    private View closeView;
    private CircleImageView headImage;

    public BindCodeDialog(Context context) {
        super(context);
        initView();
    }


    private void initView() {

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bing_code, null);

        codeText = contentView.findViewById(R.id.tv_code);

        nicknameText = contentView.findViewById(R.id.tv_nickname);

        confirmButton = contentView.findViewById(R.id.btn_confirm);

        closeView = contentView.findViewById(R.id.close);

        headImage = contentView.findViewById(R.id.iv_head);


        setClickTargets(closeView);

        setContentView(contentView);


        Window window = getWindow();
        // The padding is in pixels: 60 on each side and 320 at the top, which pushes the content
        // down inside the full-screen window.
        window.getDecorView().setPadding(60, 320, 60, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window fills the screen, so only the padding and the centre gravity place the
        // content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        setContentView(contentView);
        setCancelable(true);


    }

    public void showBindCode(BindCodeUserInfoRes result, View.OnClickListener onClickListener) {
        codeText.setText(result.getInvitationCode());
        nicknameText.setText(result.getNickname());
        ImageLoader.loadImage(getContext(),result.getHeadImg(),headImage);
        // A null listener hides the confirm button with GONE, so it also takes no layout space.
        // Otherwise the caller's listener is attached as is and decides itself whether the dialog
        // closes.
        if (onClickListener==null){
            confirmButton.setVisibility(View.GONE);

        }else
        confirmButton.setOnClickListener(onClickListener);

        show();

    }


}
