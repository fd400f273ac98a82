/*
 * Bottom popup offering three choices: pick an existing photo, take a new one, or cancel. The
 * constructor stores the listener before building the view. Each photo option calls its listener
 * method and then dismisses the popup. Cancel only dismisses.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.dialog.base.PopupBaseDialog;

public class PhotoChooseDialog extends PopupBaseDialog{
    private PhotoChooseListener listener;
    private View contentView;
    private TextView choosePhotoView;
    private TextView takePhotoView;
    private TextView cancelView;

    public PhotoChooseDialog(Context context, PhotoChooseListener listener) {
        super(context);
        this.listener = listener;
        initView();
    }

    private void initView(){
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.frag_dialog_info, null);
        choosePhotoView = contentView.findViewById(R.id.choosePhoto);
        takePhotoView = contentView.findViewById(R.id.takePhoto);
        cancelView = contentView.findViewById(R.id.btn_cancel);

        // A minimum width of 10000 pixels is wider than the screen, so the content stretches as
        // far as the popup window allows.
        contentView.setMinimumWidth(10000);
        choosePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss(), so the listener acts while the popup is
                // still showing.
                listener.onChoosePhoto();
                dismiss();
            }
        });
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTakePhoto();
                dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(contentView);
    }

    /**
     * Only the two photo actions are reported; cancelling notifies nobody.
     */
    public interface PhotoChooseListener{
        void onChoosePhoto();
        void onTakePhoto();
    }
}
