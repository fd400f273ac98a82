/*
 * Logs in with a phone number and an SMS code in two network steps. onClick validates the number
 * and the code, login sends them with smsLogin to get a token, and loginWithToken trades that
 * token for a TokenRes that AppUtils.onAccountLogin applies. One progress dialog spans both
 * requests: it opens in login and closes when the second request ends or when either request
 * fails. SmsCodeHelper owns the send button and its countdown and is cancelled in onDestroy.
 */
package com.lordavio.game.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.RegisterBean;
import com.lordavio.game.bean.TokenParams;
import com.lordavio.game.bean.TokenRes;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.SmsCodeHelper;
import com.lordavio.game.utils.ToastManager;

/**
 * 短信验证码登录：发送验证码（60 秒倒计时），手机号加验证码换登录 token，再换 accessToken。
 */
public class VerificationCodeLogin extends BaseActivity {
    EditText mPhone;
    EditText mVerificationCode;
    TextView mSendVerificationCode;
    Button mConfirm;
    private Unbinder unbinder;
    /**
     * Created in onCreate around the send button, so onClick and onDestroy rely on onCreate having
     * run.
     */
    private SmsCodeHelper smsCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code_login);
        unbinder = ButterKnife.bind(this);
        smsCode = new SmsCodeHelper(mSendVerificationCode);
    }

    public void onClick(View v) {
        // Read on every click, even close, because both the send and the confirm branches need it.
        String phone = mPhone.getText().toString().trim();
        if (v.getId() == R.id.close) {
            finish();
        } else if (v.getId() == R.id.sendVerificationCode) {
            smsCode.send(this, phone);
        } else if (v.getId() == R.id.confirm) {
            String code = mVerificationCode.getText().toString().trim();
            // The number is checked before the code, so when both are wrong only the number error
            // shows.
            if (!ToastManager.isMobileNumber(phone)) {
                ToastManager.getInstance().showToast("请输入正确的手机号码");
            } else if (TextUtils.isEmpty(code)) {
                ToastManager.getInstance().showToast("请输入验证码");
            } else {
                login(phone, code);
            }
        }
    }

    private void login(String phone, String code) {
        showProgress(true, "登录中...");
        RegisterBean req = new RegisterBean();
        req.setUsername(phone);
        req.setSmsCode(code);
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .smsLogin(req)
                .compose(RxUtils.<String>defaultSchedulers())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String token) {
                        loginWithToken(token);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        // The progress dialog is closed here only on failure; on success it stays
                        // open into loginWithToken.
                        dismissProgress();
                    }
                });
    }

    /**
     * Second step, reached only from login's success path while the progress dialog is still
     * showing.
     */
    private void loginWithToken(String token) {
        TokenParams params = new TokenParams();
        params.setType(1);
        params.setToken(token);
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .requestToken(params)
                .compose(RxUtils.<TokenRes>defaultSchedulers())
                .compose(this.<TokenRes>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<TokenRes>() {
                    @Override
                    public void onSuccess(TokenRes tokenRes) {
                        // Dismissed before onAccountLogin, so the dialog is closed whatever that
                        // call does next.
                        dismissProgress();
                        AppUtils.onAccountLogin(VerificationCodeLogin.this, tokenRes);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        dismissProgress();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the helper stops its countdown from updating the send button after the screen
        // is gone; unbinding then releases the bound views.
        smsCode.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
