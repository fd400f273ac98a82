/*
 * Tells the user that a welfare award has been received and shows its remark text. initView
 * inflates the layout and registers the OK and close buttons with the base class. It passes the
 * four prize images, the head view and the info layout to AnimatedDialog through setViews, then
 * stretches the window over the screen with 80-pixel sides and a 320-pixel top padding. showWeal
 * shows the paste button only for some award types. When tapped, the button copies the remark for
 * virtual awards, launches the lottery for awards where isCaiJinCard is true, and dismisses in
 * every case.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavio.game.R;
import com.lordavio.game.bean.Weal;
import com.lordavio.game.dialog.base.AnimatedDialog;
import com.lordavio.game.jscp.AccountManager;
import com.lordavio.game.view.MyTextView;

public class WealHasGetDialog extends AnimatedDialog {

    // 地址信息提交界面
    private MyTextView addressOkButton;
    private ImageView addressCloseButton;
    private View contentView;
    private TextView contextText;

    // 信息填写界面
    private ImageView prizeBit1;
    private ImageView prizeBit2;
    private ImageView prizeBit3;
    private ImageView prizeBit4;
    private View headView;
    private RelativeLayout infoLayout;
    private ImageView pasteButton;


    public WealHasGetDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_weal_has_get, null);

        prizeBit1 = contentView.findViewById(R.id.prize_info_bit1);

        prizeBit2 = contentView.findViewById(R.id.prize_info_bit2);

        prizeBit3 = contentView.findViewById(R.id.prize_info_bit3);

        prizeBit4 = contentView.findViewById(R.id.prize_info_bit4);

        headView = contentView.findViewById(R.id.prize_info_head);

        infoLayout = contentView.findViewById(R.id.prize_info_rl);

        contextText = contentView.findViewById(R.id.weal_Success_Has_context);

        pasteButton = contentView.findViewById(R.id.prize_info_paste);


        addressOkButton = contentView.findViewById(R.id.has_address_ok);

        addressCloseButton = contentView.findViewById(R.id.has_address_close);

        setClickTargets(addressOkButton, addressCloseButton);

        setViews(prizeBit1, prizeBit2, prizeBit3, prizeBit4, headView, infoLayout);
        Window window = getWindow();
        window.getDecorView().setPadding(80, 320, 80, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        setContentView(contentView);


    }


    public void showWeal(final Weal weal) {

        // The paste button shows only for award types "3", "4" and "9". Type "5", for example,
        // hides it. getAwardsType must be non-null or this line throws.
        if (!(weal.getAwardsType().equals("3") || weal.getAwardsType().equals("4") || weal.getAwardsType().equals(("9")))) {
            pasteButton.setVisibility(View.GONE);
        } else {
            pasteButton.setVisibility(View.VISIBLE);

        }
        contextText.setText(weal.getReceiveRemark());
        // The listener is set even when the button is hidden, and each showWeal call replaces it,
        // so a tap always acts on the latest weal.
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (weal.isVirtual()) {
                    // The remark is copied as plain text, and a centred long toast confirms the
                    // copy.
                    ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setText(weal.getReceiveRemark());
                    Toast toast = Toast.makeText(getContext(), "复制成功", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    dismiss();
                }else{
                    // A non-virtual award that is not a CaiJin card only dismisses the dialog.
                    if(weal.isCaiJinCard()) {
                        AccountManager.launchLottery(getContext());
                    }
                    dismiss();
                }

            }
        });
        show();
    }


}
