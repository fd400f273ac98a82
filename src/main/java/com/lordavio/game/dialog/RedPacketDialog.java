/*
 * Shows a reward amount picked at random from a list and turns it into a payment on request. The
 * constructor only builds views; showReward supplies the list, picks an entry and shows the
 * dialog. The change button picks again, and the reward button builds a JSON pay request that adds
 * infoId, starts PayAct and dismisses. The close button dismisses, and the dialog can also be
 * cancelled.
 */
package com.lordavio.game.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.PayAct;
import com.lordavio.game.bean.RewardMoney;
import com.lordavio.game.dialog.base.BaseDialog;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;

import org.json.JSONObject;

public class RedPacketDialog extends BaseDialog implements View.OnClickListener{
    private View closeView;
    private TextView moneyText;
    private TextView changeMoneyText;
    private TextView rewardText;

    private RxAppCompatActivity activity;
    private List<RewardMoney> rewardList;
    private int rewardIndex = 0;
    private int infoId;

    public RedPacketDialog(RxAppCompatActivity activity,int infoId) {
        super(activity);
        this.activity = activity;
        this.infoId = infoId;
        initView();
    }

    private void initView() {
        View contentView = View.inflate(activity, R.layout.red_packet_dialog, null);
        closeView = contentView.findViewById(R.id.iv_close);
        moneyText = (TextView) contentView.findViewById(R.id.tv_money);
        changeMoneyText = (TextView) contentView.findViewById(R.id.tv_change_money);
        rewardText = (TextView) contentView.findViewById(R.id.tv_reward);

        setContentView(contentView);
        setCancelable(true);
        closeView.setOnClickListener(this);
        changeMoneyText.setOnClickListener(this);
        rewardText.setOnClickListener(this);
    }


    private void pickRandomReward(){
        // Math.random() is in [0,1), so the truncated product is in 0..size-1. For example, size 4
        // and 0.8 give 3.2, which becomes index 3. An empty list makes the get below throw.
        rewardIndex = (int) (rewardList.size() * Math.random());
        // The int cast drops any fraction of the price before display.
        moneyText.setText(String.valueOf((int)rewardList.get(rewardIndex).getPrice()));
    }

    public void showReward(List<RewardMoney> rewardList){
        this.rewardList = rewardList;
        pickRandomReward();
        show();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_change_money) {
            pickRandomReward();
        }else if(view.getId() == R.id.tv_reward) {
            // rewardList stays null until showReward runs, and then this tap does nothing.
            if (rewardList != null) {
                try {
                    JSONObject payReq = new JSONObject();
                    // The same truncated price goes into both money fields, next to the chosen
                    // entry's bizId and the infoId given to the constructor.
                    payReq.put("GameRechargeMoney",(int)rewardList.get(rewardIndex).getPrice());
                    JSONObject order = new JSONObject();
                    order.put("money",(int)rewardList.get(rewardIndex).getPrice());
                    order.put("bizId",rewardList.get(rewardIndex).getBizId());
                    order.put("money",(int)rewardList.get(rewardIndex).getPrice());
                    payReq.put("GameOrderNumber", order);
                    payReq.put("infoId",infoId);
                    String payData = payReq.toString();
                    Intent intent = new Intent(activity, PayAct.class);
                    intent.putExtra("payData", payData);
                    activity.startActivity(intent);
                    dismiss();
                } catch (Exception e) {
                }
            }
        }else if(view.getId() == R.id.iv_close){
            dismiss();
        }
    }
}
