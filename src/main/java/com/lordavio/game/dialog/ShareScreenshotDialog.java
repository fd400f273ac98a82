/*
 * Wraps a full-screen Dialog that shows a screenshot, loaded from imageUrl, with three share
 * options and a close button. The constructor inflates the layout, creates the dialog and wires
 * all click handlers at once, so showDialog only displays it. Each share option reports a fixed
 * position to the listener. When no listener is given, tapping an option just closes the dialog
 * instead.
 */
package com.lordavio.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lordavio.game.R;

public class ShareScreenshotDialog {
    private Context context;
    private String imageUrl;
    private View rootView;
    private Dialog dialog;
    private OnShareItemClickListener listener;

    public ShareScreenshotDialog(Context context, String imageUrl, OnShareItemClickListener listener) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.listener = listener;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        // The view is attached to a dialog using the full-screen style; showing it is left to
        // showDialog.
        dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        dialog.setContentView(rootView);

        // The listener argument is used here, and the handlers capture it; the stored field is not
        // read by any code shown.
        this.bindShareItems(listener);
    }

    public void showDialog(){
        dialog.show();
    }

    public void bindShareItems(final OnShareItemClickListener listener){
        LinearLayout circleShareLayout = rootView.findViewById(R.id.screenshot_circle);
        LinearLayout weixingShareLayout = rootView.findViewById(R.id.screenshot_weixing);
        LinearLayout qqShareLayout = rootView.findViewById(R.id.screenshot_qq);
        ImageView shareImageView= rootView.findViewById(R.id.iv);
        // Glide loads the image into the view asynchronously, so it may appear after the dialog is
        // already visible.
        Glide.with(context).load(imageUrl).into(shareImageView);
        ImageView closeImageView = rootView.findViewById(R.id.screenshot_close);

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        circleShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the option acts as a close button. With a listener the dialog
                // stays open, and closing it is left to the listener.
                if(listener == null){
                    dialog.dismiss();
                }else{
                    // Positions are fixed by option: screenshot_circle sends 0, screenshot_weixing
                    // sends 1, screenshot_qq sends 2.
                    listener.onShareItemClick(view,0);
                }
            }
        });
        weixingShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener == null){
                    dialog.dismiss();
                }else{
                    listener.onShareItemClick(view,1);
                }
            }
        });
        qqShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener == null){
                    dialog.dismiss();
                }else{
                    listener.onShareItemClick(view,2);
                }
            }
        });

    }


    /**
     * itemPos is 0, 1 or 2, matching the three share options; view is the option that was tapped.
     */
    public interface OnShareItemClickListener{
        void onShareItemClick(View view,int itemPos);
    }
}
