package com.lordavio.game.act;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.SendVerCode;
import com.lordavio.game.bean.UserPersonalBean;
import com.lordavio.game.bean.UserPhoneBindInfo;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.RapidClickGuard;
import com.lordavio.game.utils.ToastManager;

/**
 * 绑定手机：发送验证码（60 秒倒计时），提交手机号和验证码。
 */
public class PhonebindingActivity extends BaseActivity implements View.OnClickListener {
    ImageView iv_iv_back;
    TextView tv_activity_title;
    RelativeLayout iv_back_rl;
    EditText binding_phone;
    TextView seng_phone;
    EditText seng_identifying;
    TextView confirm;
    private Unbinder unbinder;
    private CountDownTimer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_binding);
        unbinder = ButterKnife.bind(this);
        tv_activity_title.setText("绑定手机");
        iv_back_rl.setOnClickListener(this);
        seng_phone.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = binding_phone.getText().toString().trim();
        if (v.getId() == R.id.iv_back_rl) {
            finish();
        } else if (v.getId() == R.id.seng_phone) {
            if (RapidClickGuard.isFastClick()) {
                return;
            }
            if (ToastManager.isMobileNumber(phone)) {
                sendCode(phone);
            } else {
                ToastManager.getInstance().showToast("请输入正确的手机号码");
            }
        } else if (v.getId() == R.id.confirm) {
            String code = seng_identifying.getText().toString().trim();
            if (!ToastManager.isMobileNumber(phone)) {
                ToastManager.getInstance().showToast("请输入正确的手机号码");
            } else if (TextUtils.isEmpty(code)) {
                ToastManager.getInstance().showToast("请输入验证码");
            } else {
                bindPhone(phone, code);
            }
        }
    }

    private void sendCode(String phone) {
        SendVerCode param = new SendVerCode();
        param.setUsername(phone);
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .sendVer(param)
                .compose(RxUtils.<String>defaultSchedulers())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        timer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                seng_phone.setClickable(false);
                                seng_phone.setText(millisUntilFinished / 1000 + "s后重新获取");
                            }

                            @Override
                            public void onFinish() {
                                seng_phone.setText("重新验证");
                                seng_phone.setClickable(true);
                            }
                        }.start();
                        ToastManager.getInstance().showToast("验证码已发送");
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                    }
                });
    }

    private void bindPhone(final String phone, String code) {
        UserPhoneBindInfo info = new UserPhoneBindInfo();
        info.setPhone(phone);
        info.setSmsCodel(code);
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .bindPhone(info)
                .compose(RxUtils.<String>defaultSchedulers())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        UserPersonalBean user = UserDataStore.getInstance().getUser();
                        if (user != null) {
                            user.setPhone(phone);
                            UserDataStore.getInstance().saveUser(user);
                        }
                        ToastManager.getInstance().showToast("绑定成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
