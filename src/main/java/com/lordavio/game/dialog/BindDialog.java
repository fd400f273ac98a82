/*
 * Tells the user that a platform account is already bound to a game account, and lets them choose
 * to rebind or keep using it. The constructor fills two description lines from the given
 * BindStatus and sends every button to onClick. onClick reports the choice to an optional
 * BindDialogListener and then dismisses.
 */
package com.lordavio.game.dialog;

import android.view.View;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.BindStatus;
import com.lordavio.game.dialog.base.BaseDialog;

public class BindDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Optional; when it is unset, the buttons still dismiss the dialog but report nothing.
     */
    private BindDialogListener listener;
    private TextView rebindButton, directUseButton, desc1Text, desc2Text;
    private View closeView;
    private BindStatus bindStatus;
    private BaseActivity activity;

    public BindDialog(BaseActivity activity, BindStatus bindStatus) {
        super(activity);
        this.activity = activity;
        this.bindStatus = bindStatus;
        initView();
    }

    private void initView() {

        setContentView(R.layout.youke_bind_dialog);


        closeView = findViewById(R.id.close);

        desc1Text = findViewById(R.id.bind_des1);
        desc2Text = findViewById(R.id.bind_des2);

        rebindButton = findViewById(R.id.rebinding);
        directUseButton = findViewById(R.id.direct_use);
        setCancelable(true);

        fillText();
        setListeners();
    }

    /**
     * Reads platform and user from bindStatus, so the status passed to the constructor must be
     * non-null.
     */
    private void fillText() {
        desc1Text.setText("该" + bindStatus.getPlatform() + "已绑定过");
        desc2Text.setText("游戏账号: " + bindStatus.getUser());
    }


    private void setListeners() {
        closeView.setOnClickListener(this);
        rebindButton.setOnClickListener(this);
        directUseButton.setOnClickListener(this);
    }

    public void setListener(BindDialogListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            if (listener != null) {
                listener.onRebind();
            }
            dismiss();
        } else if (v.getId() == R.id.rebinding) {
            if (listener != null) {
                listener.onRebind();
            }
            dismiss();
        } else if (v.getId() == R.id.direct_use) {
            if (listener != null) {
                listener.onDirectUse();
            }
            dismiss();
        }
    }


    /**
     * Receives the user's choice; an implementation is attached through setListener.
     */
    public interface BindDialogListener {

        void onRebind();

        void onDirectUse();

    }

}
