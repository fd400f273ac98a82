/*
 * Shows a recharge offer screen for one RechargeActive, with a background image and a buy button
 * chosen by its price. The static launch method asks the shop API for the recharge list and, on a
 * non-null reply, starts this activity in a new task with the offer as the "rewardMoney" extra.
 * onCreate reads that extra, finds the views, and calls registerEventListener, which sets the
 * images and a button listener that opens PayAct with a JSON payload when the buy flag is 1. Every
 * resume after the first fetches the offer again and re-registers the listener, or closes the
 * screen on failure or on a null reply; resumeCount tracks this.
 */
package com.lordavio.game.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.RechargeActive;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.RapidClickGuard;
import com.lordavio.game.utils.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : <用于显示充值反馈的Activity>
 */

public class RechargeFeedBackAct  extends BaseActivity{

    /**
     * The offer on display. It comes from the intent extra and is replaced by each refresh in
     * onResume.
     */
    private RechargeActive rechargeActive;
    private View closeButton;
    private ImageView bgImage;
    private ImageView rechargeButton;
    /**
     * Counts onResume calls. The first resume comes right after onCreate, which has already used
     * the intent data, so it skips the refetch.
     */
    int resumeCount = 0;




    /**
     * 根据价格定义相应的图片
     */
    private void updateImages(int price, boolean flag)
    {

        // Only these seven prices change the images. Any other price leaves the layout's own
        // images in place, but the click listener is still set. For example, price 15 with flag
        // true shows feedback_image_15 and feedback_button_normal_15.
        switch (price)
        {
            case 500:
                bgImage.setImageResource(R.mipmap.feedback_image_500);
                rechargeButton.setImageResource(flag ? R.mipmap.feedback_button_normal_500 : R.mipmap.feedback_button_gray_500);
                break;
            case 100:
                bgImage.setImageResource(R.mipmap.feedback_image_100);
                rechargeButton.setImageResource(flag ? R.mipmap.feedback_button_normal_100 : R.mipmap.feedback_button_gray_100);
                break;
            case 50:
                bgImage.setImageResource(R.mipmap.feedback_image_50);
                rechargeButton.setImageResource(flag? R.mipmap.feedback_button_normal_50 : R.mipmap.feedback_button_gray_50);
                break;
            case 15:
                bgImage.setImageResource(R.mipmap.feedback_image_15);
                rechargeButton.setImageResource(flag? R.mipmap.feedback_button_normal_15 : R.mipmap.feedback_button_gray_15);
                break;
            case 6:
                bgImage.setImageResource(R.mipmap.feedback_image_6);
                rechargeButton.setImageResource(flag? R.mipmap.feedback_button_normal_6 : R.mipmap.feedback_button_gray_6);
                break;
            case 2:
                // Prices 2 and 2000 also move the button down: 180 dp here, 200 dp below,
                // converted to pixels. The cast requires the button's parent to be a FrameLayout.
                int marginTop = ToastManager.dpToPx(this, 180.0F);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams )rechargeButton.getLayoutParams();
                params.topMargin = marginTop;
                rechargeButton.setLayoutParams(params);
                bgImage.setImageResource(R.mipmap.feedback_image_2);
                rechargeButton.setImageResource(flag? R.mipmap.feedback_button_normal_2 : R.mipmap.feedback_button_gray_2);
                break;
            case 2000:
                int marInTop = ToastManager.dpToPx(this, 200.0F);
                FrameLayout.LayoutParams params2000 = (FrameLayout.LayoutParams )rechargeButton.getLayoutParams();
                params2000.topMargin = marInTop;
                rechargeButton.setLayoutParams(params2000);
                bgImage.setImageResource(R.mipmap.feedback_image_2000);
                rechargeButton.setImageResource(flag? R.mipmap.feedback_button_normal_2000 : R.mipmap.feedback_button_gray_2000);
                break;

        }
    }


    /**
     * 提供一个请求充值列表的接口并显示该Activity
     * @param context
     */
    public static void launch(final Context context)
    {
        JDDApiService service = ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.shopApiUrl);
        service.getRechargeList().compose(RxUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber() {
            @Override
            public void onSuccess(Object object) {
                handleRechargeActive((RechargeActive) object);
            }

            @Override
            public void onError(Throwable t, int errorCode) {

            }

            public void handleRechargeActive(RechargeActive info)
            {
                if (info != null)
                {
                    // 打开充值反馈页面
                    Intent intent = new Intent(context, RechargeFeedBackAct.class);
                    intent.putExtra("rewardMoney", info);
                    // This flag is needed because context may not be an Activity, and Android
                    // requires it to start an activity from such a context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            }
        });

    }


    /**
     * 注册点击事件
     */
    private void registerEventListener()
    {
        // Price and flag are captured when the listener is built. A refresh calls this method
        // again, which swaps in a new listener holding the new values.
        final int price = rechargeActive.getPrice();
        // Only a buy flag of 1 enables buying. Any other value shows the gray button, and a tap
        // then does nothing.
        final boolean flag = rechargeActive.getBuyFlag() == 1 ? true : false;
        updateImages(price, flag);
        rechargeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps that RapidClickGuard reports as too fast are dropped, so one burst of taps
                // does not open PayAct several times.
                if (RapidClickGuard.isFastClick()) {
                    return;
                }
                if( flag == true){

                    // Payload example for price 50:
                    // {"GameRechargeMoney":50,"GameOrderNumber":{"money":50,"bizId":<offer
                    // bizId>}}, passed to PayAct as the "payData" string.
                    JSONObject  moneyJuest = new JSONObject();
                    try
                    {
                        moneyJuest.put("GameRechargeMoney", price);
                        JSONObject bizdet= new JSONObject();
                        bizdet.put("money", price);
                        bizdet.put("bizId", rechargeActive.getBizId());
                        moneyJuest.put("GameOrderNumber", bizdet);
                        String moenydata = moneyJuest.toString();
                        Intent intent = new Intent(RechargeFeedBackAct.this, PayAct.class);
                        intent.putExtra("payData", moenydata);
                        startActivity(intent);
                    }
                    catch (JSONException e)
                    {
                        // If the JSON fails to build, the stack trace is printed and PayAct is not
                        // opened.
                        e.printStackTrace();
                    }

                }


            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_feedback_layout);
        // registerEventListener dereferences this value, so the activity must be started with a
        // non-null "rewardMoney" extra.
        rechargeActive = (RechargeActive)getIntent().getSerializableExtra("rewardMoney");
        bgImage = (ImageView)findViewById(R.id.iv_bg);
        rechargeButton = (ImageView)findViewById(R.id.iv_recharge);
        closeButton = (View)findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // This must run after the views are found, because updateImages and the listener use
        // bgImage and rechargeButton.
        registerEventListener();
    }

    @Override
    protected void onPause() {
        // Passing zero for both animations turns off the transition animation when the screen is
        // left.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload the recharge info on every resume after the first one
        if (resumeCount > 0)
        {
            JDDApiService service = ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.shopApiUrl);
            service.getRechargeList().compose(RxUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber() {
                @Override
                public void onSuccess(Object object) {
                    handleRechargeActive((RechargeActive) object);
                }

                @Override
                public void onError(Throwable t, int errorCode) {
                    // A failed refresh closes the screen instead of leaving a possibly stale
                    // offer.
                    finish();
                }

                public void handleRechargeActive(RechargeActive info)
                {
                    if (info != null)
                    {
                        // The new offer replaces the old one, and re-registering redraws the
                        // images for its price and flag.
                        rechargeActive = info;
                        registerEventListener();

                    }
                    else
                    {
                        finish();
                    }
                }
            });
        }
        // The count goes up after the check, so only resumes after the first one trigger the
        // refetch.
        resumeCount ++;
    }
}
