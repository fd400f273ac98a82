/*
 * Sends an SMS code request for a phone number and, on success, runs a one-minute countdown that
 * shows the remaining seconds on the button and blocks clicks until it ends.
 */
package com.lordavio.game.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.lordavio.game.bean.SendVerCode;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * 发送短信验证码：发送成功后按钮倒计时 60 秒，期间不可点
 */
public class SmsCodeHelper extends CountDownTimer {
    private final TextView button;

    public SmsCodeHelper(TextView button) {
        // 60 s in total, with a tick each second.
        super(60000, 1000);
        this.button = button;
    }

    public void send(RxAppCompatActivity activity, String phone) {
        // Guard order: a rapid repeat click is dropped silently, then an invalid number shows a
        // toast, and only then does the request go out.
        if (RapidClickGuard.isFastClick()) {
            return;
        }
        if (!ToastManager.isMobileNumber(phone)) {
            ToastManager.getInstance().showToast("请输入正确的手机号码");
            return;
        }
        SendVerCode param = new SendVerCode();
        param.setUsername(phone);
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .sendVer(param)
                .compose(RxUtils.<String>defaultSchedulers())
                .compose(activity.<String>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        // The countdown starts only after the server reports success; on error
                        // nothing changes on the button.
                        SmsCodeHelper.this.start();
                        ToastManager.getInstance().showToast("验证码已发送");
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                    }
                });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Whole seconds left, truncated: 42,700 ms shows 42.
        button.setText(millisUntilFinished / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText("重新验证");
        button.setClickable(true);
    }
}
