/*
 * Announces a won prize and sends the user on to enter receiving details. initView inflates the
 * layout, wires the confirm button, and registers the animated and close views with the base
 * class. showAward must then be called to store the prize, fill in the award and source text, and
 * show the dialog.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.InfoReceivingActivity;
import com.lordavio.game.bean.Weal;
import com.lordavio.game.dialog.base.AnimatedDialog;
import com.lordavio.game.view.MyTextView;

public class WealSuccessDialog extends AnimatedDialog {
    private View dialogView;
    private RelativeLayout rootLayout;
    private ImageView closeButton;
    private MyTextView confirmButton;
    private TextView awardText;
    private TextView sourceText;
    private ImageView bit1, bit2, bit3, bit4;
    private View headView;
    /**
     * Set only by showAward, and the confirm handler reads it, so the dialog must be shown through
     * showAward rather than through show alone.
     */
    Weal award;

    public WealSuccessDialog(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_weal_success02, null);

        sourceText = dialogView.findViewById(R.id.tv_source);
        bit1 = dialogView.findViewById(R.id.dialog_weal_bit1);
        bit2 = dialogView.findViewById(R.id.dialog_weal_bit2);
        bit3 = dialogView.findViewById(R.id.dialog_weal_bit3);
        bit4 = dialogView.findViewById(R.id.dialog_weal_bit4);
        closeButton = dialogView.findViewById(R.id.dialog_weal_close);
        headView = dialogView.findViewById(R.id.dialog_weal_head);


        confirmButton = dialogView.findViewById(R.id.dialog_weal_confirm);
        rootLayout = dialogView.findViewById(R.id.dialog_weal_rl);
        awardText = dialogView.findViewById(R.id.dialog_weal_award);
        closeButton = dialogView.findViewById(R.id.dialog_weal_close);


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the stored prize's awards type and from_weal true to the details screen;
                // the dialog itself stays open.
                Intent intent = new Intent(getContext(),
                        InfoReceivingActivity.class).putExtra("type", award.getAwardsType());
                intent.putExtra("from_weal", true);
                getContext().startActivity(intent);
            }
        });

        setViews(bit1, bit2, bit3, bit4, headView, rootLayout);
        setClickTargets(closeButton);

        setContentView(dialogView);

    }

    /**
     * Can be called again to show another prize; the stored award and both text fields are
     * replaced before show.
     */
    public void showAward(Weal award) {
        this.award = award;
        awardText.setText(award.getAwardsName());
        sourceText.setText("在 " + award.getActivityName() + "中获得");

        show();
    }
}
