/*
 * Shows one exchange item and lets the user buy it if their gold-leaf balance covers the required
 * amount. The constructor inflates the layout and then binds data, so both beans must be non-null
 * by then. The award name comes from awardsBean, and the icon, prices, leaf amount and remaining
 * count come from listBean. When the user from UserDataStore has a high enough balance, the button
 * builds a JSON pay request and opens PayAct with it. Otherwise the button gets the insufficient
 * style and no click handler.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.PayAct;
import com.lordavio.game.bean.ExchangeBean;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.utils.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseDialog extends BaseDialog {
    private TextView nameText,priceText,moneyText,myLeafText,leafDataText,exchangeTimeText;
    private ImageView iconView,closeButton;
    private TextView exchangeButton;
    private final PurchaseCallback callback;
    private final ExchangeBean.ListBean.AwardsListBean awardsBean;
    private final ExchangeBean.ListBean listBean;
    private Context context;

    public interface PurchaseCallback {

    }

    public PurchaseDialog(Context context,ExchangeBean.ListBean listBean, ExchangeBean.ListBean.AwardsListBean awardsBean,PurchaseCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.listBean = listBean;
        this.awardsBean = awardsBean;
        initView();
        bindData();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.purchase_dialog, null);
        iconView = (ImageView) view.findViewById(R.id.purchase_iv);
        nameText = (TextView) view.findViewById(R.id.purchase_name);
        priceText = (TextView) view.findViewById(R.id.purchase_price);
        leafDataText = (TextView) view.findViewById(R.id.purchase_leaf_data);
        myLeafText = (TextView) view.findViewById(R.id.purchase_me_leaf_data);
        exchangeButton = (TextView) view.findViewById(R.id.purchase_exchange);
        exchangeTimeText = (TextView) view.findViewById(R.id.purchase_exchange_time);
        closeButton = (ImageView) view.findViewById(R.id.purchase_close);
        moneyText = (TextView) view.findViewById(R.id.purchase_money);

        Window window = getWindow();
        // Padding is in pixels: 60 on each side and 300 on top of the full-screen window.
        window.getDecorView().setPadding(60, 300, 60, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setContentView(view);
    }

    private void bindData() {
        ImageLoader.loadImage(context,listBean.getIcon(), iconView);
        nameText.setText(awardsBean.getAwardsName());
        // A cash value of 100, for example, shows as "参考价:100元".
        priceText.setText("参考价:" + listBean.getCash() + "元");
        leafDataText.setText(String.valueOf(listBean.getAmount()));
        moneyText.setText(listBean.getPrice() + "元+ ");
        // With no stored user, the balance line keeps its layout text, and the check below falls
        // to the insufficient branch.
        if (UserDataStore.getInstance().getUser() != null) {
            myLeafText.setText("我的金叶子:" + UserDataStore.getInstance().getUser().getUseAmount());
        }
        exchangeTimeText.setText("今日还可抢购" + listBean.getTotalNum() + "份");

        // The comparison is inclusive: a balance of 500 against an amount of 500 enables purchase,
        // while 499 does not.
        if (UserDataStore.getInstance().getUser() != null && UserDataStore.getInstance().getUser().getUseAmount() >= listBean.getAmount()){
            exchangeButton.setBackgroundResource(R.mipmap.purchase_exchange);
            exchangeButton.setText("确定抢购");
            exchangeButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The payload is {"GameRechargeMoney": price, "GameOrderNumber": {"money":
                    // price, "bizId": bizId}}, serialized and passed to PayAct as the "payData"
                    // extra. The dialog stays open after the activity starts.
                    JSONObject payReq = new JSONObject();
                    try {
                        payReq.put("GameRechargeMoney",listBean.getPrice());
                        JSONObject param = new JSONObject();
                        param.put("money",listBean.getPrice());
                        param.put("bizId",listBean.getBizId());
                        payReq.put("GameOrderNumber", param);
                        String payData = payReq.toString();
                        Intent intent = new Intent(context, PayAct.class);
                        intent.putExtra("payData", payData);
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        // If building the JSON fails, the trace is printed and PayAct is not
                        // started.
                        e.printStackTrace();
                    }
                }
            });
        }else {
            // No listener is set in this branch, so tapping the button does nothing.
            exchangeButton.setBackgroundResource(R.mipmap.purchase_exchange_no);
            exchangeButton.setText("金叶子不足");
        }
        closeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showDialog() {
        show();
    }
}
