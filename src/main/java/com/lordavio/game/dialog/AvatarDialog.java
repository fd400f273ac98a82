/*
 * Shows a user's avatar enlarged in a dialog. The constructor inflates the layout and pins the
 * window near the top of the screen, then showAvatar loads the image from a URL before displaying
 * it; tapping outside closes it.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lordavio.game.R;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.utils.ImageLoader;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.view.RoundedImageView;

/**
 * 头像放大弹窗
 */

public class AvatarDialog extends BaseDialog {
    private RoundedImageView avatarView;

    public AvatarDialog(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        setContentView(R.layout.avatar_image_layout);
        avatarView = findViewById(R.id.user_avatar);

        setCanceledOnTouchOutside(true);

        setClickTargets(avatarView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.TOP);
        // With TOP gravity, y is an offset down from the screen's top edge, so the dialog sits
        // 80dp below it, converted to pixels for this device.
        params.y = ToastManager.dpToPx(getContext(), 80.0F);

        dialogWindow.setAttributes(params);
    }

    public void showAvatar(String url) {
        ImageLoader.loadImage(getContext(), url, avatarView);
        show();
    }


}
