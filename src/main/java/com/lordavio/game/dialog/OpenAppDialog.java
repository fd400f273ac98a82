/*
 * Shows a promotional image dialog. The constructor inflates the layout and registers the close
 * button. showData then loads the image, makes a tap on it close the dialog and follow the
 * record's jump target, and finally shows the dialog.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lordavio.game.R;
import com.lordavio.game.bean.DialogDataRes;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ImageLoader;

public class OpenAppDialog extends BaseDialog {

    private ImageView adImage;
    private Button closeButton;


    public OpenAppDialog(Context context) {
        super(context);
        initView();
    }

	public void initView() {

        setContentView(R.layout.dialog_open_app);
        adImage = findViewById(R.id.imageView);
        closeButton = findViewById(R.id.btn_close);
        setClickTargets(closeButton);
        // A tap outside the dialog also cancels it.
        setCanceledOnTouchOutside(true);


    }

    /**
     * dialogData must not be null, because getImage is called on it at once.
     */
    public void showData(final DialogDataRes dialogData) {
        // With a null or empty image URL nothing is loaded, but the click listener is still
        // attached and the dialog is still shown.
        if (!TextUtils.isEmpty(dialogData.getImage())) {
            ImageLoader.loadImageWithCurrentPlaceholder(getContext(), dialogData.getImage(), adImage);

        }

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before handleJumpAction runs with the dialog's context.
                dismiss();
                AppUtils.handleJumpAction(getContext(), dialogData.getUrl(), dialogData.getUrlType());
            }
        });

        show();
    }


}
