/*
 * Binds a mobile number to the signed-in account. SmsCodeHelper owns the send-code button and is
 * cancelled in onDestroy. Confirm checks the number and then the code, calls bindPhone on the
 * user-info API and, on success, writes the new number into the cached user in UserDataStore
 * before closing.
 */
package com.lordavio.game.act;

import android.os.Bundle;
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
import com.lordavio.game.bean.UserPersonalBean;
import com.lordavio.game.bean.UserPhoneBindInfo;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.SmsCodeHelper;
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
    private SmsCodeHelper smsCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_binding);
        unbinder = ButterKnife.bind(this);
        smsCode = new SmsCodeHelper(seng_phone);
        tv_activity_title.setText("绑定手机");
        iv_back_rl.setOnClickListener(this);
        seng_phone.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so sending a code and confirming both use the field's current
        // trimmed text.
        String phone = binding_phone.getText().toString().trim();
        if (v.getId() == R.id.iv_back_rl) {
            finish();
        } else if (v.getId() == R.id.seng_phone) {
            // No check is made here; the trimmed text goes straight to the helper.
            smsCode.send(this, phone);
        } else if (v.getId() == R.id.confirm) {
            String code = seng_identifying.getText().toString().trim();
            // The number is checked before the code, so a bad number is reported even when the
            // code is also empty.
            if (!ToastManager.isMobileNumber(phone)) {
                ToastManager.getInstance().showToast("请输入正确的手机号码");
            } else if (TextUtils.isEmpty(code)) {
                ToastManager.getInstance().showToast("请输入验证码");
            } else {
                bindPhone(phone, code);
            }
        }
    }

    private void bindPhone(final String phone, String code) {
        UserPhoneBindInfo info = new UserPhoneBindInfo();
        info.setPhone(phone);
        info.setSmsCode(code);
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .bindPhone(info)
                .compose(RxUtils.<String>defaultSchedulers())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        // The cached user is updated only if one exists, so later reads from
                        // UserDataStore show the bound number without refetching.
                        UserPersonalBean user = UserDataStore.getInstance().getUser();
                        if (user != null) {
                            user.setPhone(phone);
                            UserDataStore.getInstance().saveUser(user);
                        }
                        ToastManager.getInstance().showToast("绑定成功");
                        finish();
                    }

                    // Nothing is done here on failure, and the screen stays open with its input.
                    @Override
                    public void onError(Throwable e, int code) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the helper tied to the send-code button when the screen is destroyed.
        smsCode.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
