/*
 * Dialog with a single start-recharge view that launches RechargeFeedBackAct from the dialog's
 * context; touching outside cancels it.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.RechargeFeedBackAct;
import com.lordavio.game.dialog.base.BaseDialog;

public class LuckRechargeDialog extends BaseDialog{
    public LuckRechargeDialog(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        setContentView(R.layout.luck_recharge_layout);
        TextView btnStart = findViewById(R.id.tv_start_recharge);
        setCanceledOnTouchOutside( true );
        // Launching the activity does not dismiss this dialog.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeFeedBackAct.launch(getContext());
            }
        });
    }
}
