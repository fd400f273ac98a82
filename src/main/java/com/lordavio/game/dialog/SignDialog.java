/*
 * Seven-day sign-in reward dialog. The constructor inflates the layout and makes the window
 * full-screen and non-cancelable. bindSignData fills one tile per award entry, masks days before
 * receiveDay, spins an indicator on the tile at receiveDay, animates the header, wires the close
 * and sign buttons and finally shows the dialog. Pressing sign posts a day number to the receive
 * endpoint. A non-empty message counts as success: it masks the tile, opens CompoundDialog with
 * that tile's prize, posts a JDDEvent over RxBus and logs an analytics event. Every dismissal is
 * reported to the caller's SignDismissListener.
 */
package com.lordavio.game.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.bean.NewuserawardlogBean;
import com.lordavio.game.bean.ReceiveBean;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.launch.LoadingAnimator;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ImageLoader;
import com.lordavio.game.utils.ToastUtils;
import com.lordavio.game.view.MyTextView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 签到页面
 */

public class SignDialog extends BaseDialog{

    private View rootView;
    /**
     * Animator of the tile at receiveDay. It stays null when no tile index equals receiveDay,
     * which is why the close and sign handlers check for null.
     */
    private LoadingAnimator rotateHelper;
    /**
     * One slot per tile id sign0 through sign6, filled in bindSignData and read by the sign
     * handler at index receiveDay.
     */
    private ImageView[] maskImages;

    private ImageView ivSignBit;
    private View headView;
    private MyTextView btnSign;

    public SignDialog(Context context) {
        super(context);
        initView();
    }

    /**
     * Only inflates and sizes the dialog; nothing is shown until bindSignData runs. With
     * setCancelable(false), back does not dismiss it, only the close view or a successful sign
     * does.
     */
    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.signed,null);
        btnSign = rootView.findViewById(R.id.signed_dialog_popup);
        ivSignBit = rootView.findViewById(R.id.dialog_signed_bit1);
        headView = rootView.findViewById(R.id.has_address_head);
        maskImages = new ImageView[7];

        Window win = getWindow();
        win.getDecorView().setPadding(60,220,60,0);
        WindowManager.LayoutParams params = win.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        win.setAttributes(params);
        setCancelable(false);
        setContentView(rootView);
    }

    /**
     * Call once after construction, since it both fills the views and calls show(). receiveDay is
     * used as a zero-based tile index. status chooses the button background and the day number
     * sent on sign, and must not be null.
     */
    public void bindSignData(final RxAppCompatActivity activity , final NewuserawardlogBean data,final SignDismissListener dismissListener,final String status){
        //接口返回数据
        int signDays = data.getAwardLogList().size();
        // Award entries map to tiles by position, so entry i fills tile sign i.
        for (int i=0;i<signDays;i++){
            NewuserawardlogBean.awardLogBean awardLogBean = data.getAwardLogList().get(i);
            View signBg = null;
            // Each case picks the tile for day i. The tile gets the highlighted background and day
            // image when i equals receiveDay, and the plain day image otherwise. For example, with
            // receiveDay 2 only sign2 gets sign_able_receive_bg and sign_three.
            switch (i){
                case 0:
                    signBg = rootView.findViewById(R.id.sign0);
                    if (data.getReceiveDay()==0){
                        //当前可领取
                        ((ImageView)signBg.findViewById(R.id.iv_bg)).setImageResource(R.mipmap.sign_able_receive_bg);
                        ((ImageView)signBg.findViewById(R.id.iv_day_num)).setImageResource(R.mipmap.sign_one);
                    }else {
                        //已签到，已领取，不可领取
                        ((ImageView)signBg.findViewById(R.id.iv_day_num)).setImageResource(R.mipmap.sign_one_normal);
                    }
                    break;
                case 1:
                    signBg = rootView.findViewById(R.id.sign1);
                    if (data.getReceiveDay()==1){
                        //当前可领取
                        ((ImageView)signBg.findViewById(R.id.iv_bg)).setImageResource(R.mipmap.sign_able_receive_bg);
                        ((ImageView)signBg.findViewById(R.id.iv_day_num)).setImageResource(R.mipmap.sign_two);
                    }else {
                        //已签到，已领取，不可领取
                        ((ImageView)signBg.findViewById(R.id.iv_day_num)).setImageResource(R.mipmap.sign_two_normal);
                    }
                    break;
                case 2:
                    signBg = rootView.findViewById(R.id.sign2);
                    if (data.getReceiveDay()==2){
                        //当前可领取
                        ((ImageView)signBg.findViewById(R.id.iv_bg)).setImageResource(R.mipmap.sign_able_receive_bg);
                        ((ImageView)signBg.findViewById(R.id.iv_day_num)).setImageResource(R.mipmap.sign_three);
                    }else {
                        //已签到，已领取，不可领取
                        ((ImageView)signBg.findViewById(R.id.iv_day_num)).setImageResource(R.mipmap.sign_three_normal);
                    }
                    break;
                case 3:
                    signBg = rootView.findViewById(R.id.sign3);
                    if (data.getReceiveDay()==3){
                        //当前可领取
                        ((ImageView)signBg.findViewById(R.id.iv_bg)).setImageResource(R.mipmap.sign_able_receive_bg);
                        ((ImageView)signBg.findViewById(R.id.iv_day_num)).setImageResource(R.mipmap.sign_four);
                    }else {
                        //已签到，已领取，不可领取
                        ((ImageView)signBg.findViewById(R.id.iv_day_num)).setImageResource(R.mipmap.sign_four_normal);
                    }
                    break;
                case 4:
                    signBg = rootView.findViewById(R.id.sign4);
                    if (data.getReceiveDay()==4){
                        //当前可领取
                        ((ImageView)signBg.findViewById(R.id.iv_bg)).setImageResource(R.mipmap.sign_able_receive_bg);
                        ((ImageView)signBg.findViewById(R.id.iv_day_num)).setImageResource(R.mipmap.sign_five);
                    }else {
                        //已签到，已领取，不可领取
                        ((ImageView)signBg.findViewById(R.id.iv_day_num)).setImageResource(R.mipmap.sign_five_normal);
                    }
                    break;
                case 5:
                    signBg = rootView.findViewById(R.id.sign5);
                    if (data.getReceiveDay()==5){
                        //当前可领取
                        ((ImageView)signBg.findViewById(R.id.iv_bg)).setImageResource(R.mipmap.sign_able_receive_bg);
                        ((ImageView)signBg.findViewById(R.id.iv_day_num)).setImageResource(R.mipmap.sign_six);
                    }else {
                        //已签到，已领取，不可领取
                        ((ImageView)signBg.findViewById(R.id.iv_day_num)).setImageResource(R.mipmap.sign_six_normal);
                    }
                    break;
                case 6:
                    signBg = rootView.findViewById(R.id.sign6);
                    if (data.getReceiveDay()==6){
                        //当前可领取
                        ((ImageView)signBg.findViewById(R.id.iv_bg)).setImageResource(R.mipmap.sign_able_receive_bg);
                        ((ImageView)signBg.findViewById(R.id.iv_day_num)).setImageResource(R.mipmap.sign_seven);
                    }else {
                        //已签到，已领取，不可领取
                        ((ImageView)signBg.findViewById(R.id.iv_day_num)).setImageResource(R.mipmap.sign_seven_normal);
                    }
                    break;
            }
            //填充奖品数据
            ImageView ivPrize = signBg.findViewById(R.id.iv_prize);
            TextView tvPrizeNum = signBg.findViewById(R.id.tv_extra_prize);
            TextView tvPrizeName = signBg.findViewById(R.id.tv_prize);
            ImageView maskView = signBg.findViewById(R.id.iv_mask);
            ImageView ivRotate = signBg.findViewById(R.id.iv_rotate);
            maskImages[i] = maskView;
            // A name containing "+" is split in two: "A X20+B X2" shows "送A X20" in the extra text
            // and "B X2" as the name. Parts after a second "+" are not shown. A name without "+"
            // hides the extra text, and an empty name leaves both views as laid out.
            if (!TextUtils.isEmpty(awardLogBean.getAwardName())){
                if (awardLogBean.getAwardName().contains("+")){
                    //包含两个奖品，如通用X20+碎片X2
                    tvPrizeNum.setVisibility(View.VISIBLE);
                    String[] strings = awardLogBean.getAwardName().split("\\+");
                    tvPrizeNum.setText("送"+strings[0].trim());
                    tvPrizeName.setText(strings[1].trim());
                } else{
                    tvPrizeNum.setVisibility(View.GONE);
                    tvPrizeName.setText(awardLogBean.getAwardName());
                }
            }

            //是否是已领取的？
            if (i<data.getReceiveDay()){
                // Days before receiveDay are masked: with receiveDay 3, tiles 0 to 2 get the mask
                // and 3 to 6 do not.
                maskView.setVisibility(View.VISIBLE);
            }else {
                maskView.setVisibility(View.GONE);
            }
            //是否是可领取的？
            if (i==data.getReceiveDay()){
                //显示旋转动画
                rotateHelper = new LoadingAnimator(activity, ivRotate);
                // At most one index equals receiveDay, so at most one indicator is started per
                // call.
                rotateHelper.start();
            }
            ImageLoader.loadImageWithoutPlaceholder(signBg.getContext(),
                    awardLogBean.getAwardImage(),
                    ivPrize);
        }
        // Stops the spinning indicator before dismissing; the sign handler stops it through its
        // own captured copy.
        rootView.findViewById(R.id.has_address_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rotateHelper != null) {
                    rotateHelper.stop();
                }
                dismiss();
            }
        });

        //动画
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha",1.0f,0.8f,1.0f,0.8f,1.0f);
        // One set of holders drives both the sign image and the header. Over one second each
        // pulses alpha between 1 and 0.8 and scales from 0.6 up to 1, with a dip to 0.8 in
        // between.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",0.6f,0.8f,1f,0.8f,1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",0.6f,0.8f,1f,0.8f,1f);
        ObjectAnimator bitAnimator = ObjectAnimator.ofPropertyValuesHolder(ivSignBit,alpha,scaleX,scaleY);
        bitAnimator.setDuration(1000);
        bitAnimator.start();

        ObjectAnimator headAnimator = ObjectAnimator.ofPropertyValuesHolder(headView,alpha,scaleX,scaleY);
        headAnimator.setDuration(1000);
        headAnimator.start();

        //签到按钮
        if (status.equals("0")){
            // "0" gives the active background and any other value the grey one, but the click
            // listener below is attached in both cases.
            btnSign.setBackgroundResource(R.mipmap.dialog_weal_ok);
        }else {
            btnSign.setBackgroundResource(R.mipmap.me_popup_button_gray);
        }
        // Captures rotateHelper as it stands at the end of the loop, so the handler stops the
        // indicator started in this call.
        final LoadingAnimator animator = rotateHelper;
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Day number sent to the server: receiveDay + 1 when status is "0", otherwise
                // receiveDay. For receiveDay 2 that is 3 or 2.
                int currentDay = 0;
                if (status.equals("0")){
                    //今天没领
                    currentDay = data.getReceiveDay()+1;
                }else {
                    //今天领过
                    currentDay = data.getReceiveDay();
                }
                // The request is bound to the lifecycle of the activity passed in, not to this
                // dialog.
                ServiceFactory.getInstance().createService(JDDApiService.class)
                        .getReceive(String.valueOf(currentDay))
                        .compose(RxUtils.defaultSchedulers())
                        .compose(activity.bindToLifecycle())
                        .subscribe(new HttpResultSubscriber() {
                            public void handleResult(final ReceiveBean receiveBean) {
                                // An empty or null message is routed to onError with code -1,
                                // which falls through to the generic failure toast.
                                if (!TextUtils.isEmpty(receiveBean.getMessage())){
                                    // Masks the tile and shows the prize at index receiveDay,
                                    // whatever currentDay was sent.
                                    maskImages[data.getReceiveDay()].setVisibility(View.VISIBLE);
                                    if (animator!=null){
                                        animator.stop();
                                    }
                                    CompoundDialog compoundDialog = new CompoundDialog(SignDialog.this.getContext());
                                    compoundDialog.showCompound(data.getAwardLogList().get(data.getReceiveDay()).getAwardImage()
                                            ,data.getAwardLogList().get(data.getReceiveDay()).getAwardName()
                                            , null , 1 );
                                    RxBus.getInstance().post(new JDDEvent(2));
                                    MobclickAgent.onEvent(activity, "sign_0001");
                                    // With a non-empty first URL, the H5 page opens 2000 ms later
                                    // through the inherited handler, after this dialog has already
                                    // been dismissed.
                                    if (receiveBean.getFirstGotoUrl()!=null && !receiveBean.getFirstGotoUrl().equals("")){
                                        int delayMillis = 2000;
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppUtils.openH5Page(activity, receiveBean.getFirstGotoUrl());
                                            }
                                        },delayMillis);

                                    }
                                    dismiss();
                                }else {
                                    onError(null, -1);
                                }

                            }

                            @Override
                            public void onError(Throwable e, int code) {
                                // Codes 101 and 401 get their own toasts; any other code,
                                // including the -1 from an empty message, gets the generic failure
                                // toast.
                                if(code == 101){
                                    ToastUtils.showToast(activity, "你今天已经签到过了");
                                } else if(code == 401){
                                    ToastUtils.showToast(activity, "用户没有登录");
                                }else {
                                    ToastUtils.showToast(activity, "签到失败");
                                }
                            }

                            @Override
                            public void onSuccess(Object result) {
                                handleResult((ReceiveBean) result);
                            }
                        });

            }
        });

        // The listener passed to this call is the one notified, on both dismissal paths: the close
        // view and a successful sign.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener!=null){
                    dismissListener.onDismissed();
                }
            }
        });
        // Shown only after all views and listeners are bound.
        show();
    }

    /**
     * Adds nothing to the superclass dismiss; the dismiss listener set in bindSignData still
     * fires.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Callback for callers of bindSignData, invoked each time the dialog is dismissed.
     */
    public interface SignDismissListener{
        void onDismissed();
    }
}
