/*
 * Confirms a won prize along with the receiver's saved contact details, and lets the user claim it
 * or go edit those details. initView inflates the layout, shows the address row only for type "9",
 * registers the close button and animated views with the base class, then sets the content.
 * showInfo fills the text fields, wires the claim and revise buttons for the given prize, and
 * shows the dialog.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.InfoReceivingActivity;
import com.lordavio.game.bean.GetReceiverInfoBean;
import com.lordavio.game.bean.Weal;
import com.lordavio.game.dialog.base.AnimatedDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ToastUtils;
import com.lordavio.game.view.MyTextView;

public class WealAddressDialog extends AnimatedDialog {
    private View dialogView;
    private ImageView closeButton;
    private RelativeLayout background;
    private TextView headText;
    private MyTextView reviseButton, okButton;
    private TextView contextText, nameText, phoneText, addressText, sourceText;
    private ImageView bit1, bit2, bit3, bit4;
    /**
     * Compared with "9" in initView, so it must be non-null.
     */
    private String type;

    public WealAddressDialog(Context context, String type) {
        super(context);
        this.type = type;
        initView();
    }

    public void initView() {
        dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_weal_success01, null);

        bit1 = dialogView.findViewById(R.id.has_address_bit1);
        sourceText = dialogView.findViewById(R.id.tv_source);
        bit2 = dialogView.findViewById(R.id.has_address_bit2);
        bit3 = dialogView.findViewById(R.id.has_address_bit3);
        bit4 = dialogView.findViewById(R.id.has_address_bit4);
        closeButton = dialogView.findViewById(R.id.has_address_close);
        background = dialogView.findViewById(R.id.has_address_bg);
        headText = dialogView.findViewById(R.id.has_address_head);
        reviseButton = dialogView.findViewById(R.id.has_address_revise);
        okButton = dialogView.findViewById(R.id.has_address_ok);
        contextText = dialogView.findViewById(R.id.has_address_context);
        nameText = dialogView.findViewById(R.id.has_address_name);
        phoneText = dialogView.findViewById(R.id.has_address_phone);
        addressText = dialogView.findViewById(R.id.has_address_address);
        LinearLayout address = dialogView.findViewById(R.id.has_address_address_ll);

        setClickTargets(closeButton);

        // "9" is the only value that shows the address row; any other type, for example "1", hides
        // it.
        if (type.equals("9")) {
            address.setVisibility(View.VISIBLE);
        } else {
            address.setVisibility(View.GONE);
        }

        // The four decorative images, the heading and the background go to AnimatedDialog before
        // the content view is set.
        setViews(bit1, bit2, bit3, bit4, headText, background);

        setContentView(dialogView);
    }

    /**
     * Can be called more than once. Each call replaces both button listeners with ones bound to
     * the new weal, so clicks act on the last prize shown.
     */
    public void showInfo(final Weal weal, GetReceiverInfoBean info) {
        contextText.setText(weal.getAwardsName());
        nameText.setText(info.getReceiverName());
        sourceText.setText("在 " + weal.getActivityName() + " 中获得");
        phoneText.setText(info.getReceiverMobile());
        addressText.setText(info.getReceiverAddress());

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both outcomes show a toast and dismiss the dialog; only success also posts
                // JDDEvent(1) on the RxBus.
                AppUtils.receivePrize(weal, new AppUtils.ResultCallback() {
                    @Override
                    public void onSuccess() {

                        ToastUtils.showToast(getContext(), "奖品请至领奖台实物记录查看");
                        RxBus.getInstance().post(new JDDEvent(1));
                        dismiss();
                    }

                    @Override
                    public void onFailure() {

                        ToastUtils.showToast(getContext(), "获取失败");
                        dismiss();
                    }
                });

            }
        });
        reviseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the details editor with the prize's awards type and from_weal set to true;
                // the dialog stays open behind it.
                Intent intent = new Intent(getContext(),
                        InfoReceivingActivity.class).putExtra("type", weal.getAwardsType());
                intent.putExtra("from_weal", true);
                getContext().startActivity(intent);
            }
        });

        show();
    }
}
