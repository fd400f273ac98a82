/*
 * Share sheet with four share targets and a cancel view. The layout is inflated and the views are
 * found in the constructor. No share click handling exists until setShareClickListener is called.
 * That call hands one listener to all four targets and then shows the dialog, so the caller tells
 * the targets apart by the clicked view.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordavio.game.R;
import com.lordavio.game.dialog.base.BaseDialog;

public class ShareDialog extends BaseDialog {

    private View contentView;
    private LinearLayout weixinShareLayout;
    private LinearLayout weixinCircleLayout;
    private LinearLayout qqShareLayout;
    private LinearLayout qqCircleLayout;
    private ImageView cancelShareView;

    public ShareDialog(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.share_dialog, null);
        weixinShareLayout = contentView.findViewById(R.id.weixshare_ll);
        weixinCircleLayout = contentView.findViewById(R.id.weixshare_circle_ll);
        qqShareLayout = contentView.findViewById(R.id.qqshare_ll);
        qqCircleLayout = contentView.findViewById(R.id.qqsharecircle_ll);
        cancelShareView = contentView.findViewById(R.id.cancel_share);
        // The cancel view is handed to setClickTargets from the base dialog.
        setClickTargets(cancelShareView);
        setContentView(contentView);
    }

    /**
     * Calling this also shows the dialog. It is both the way to attach handlers and the way to
     * display the sheet.
     */
    public void setShareClickListener(View.OnClickListener listener) {
        weixinShareLayout.setOnClickListener(listener);
        weixinCircleLayout.setOnClickListener(listener);
        qqShareLayout.setOnClickListener(listener);
        qqCircleLayout.setOnClickListener(listener);
        show();
    }
}
