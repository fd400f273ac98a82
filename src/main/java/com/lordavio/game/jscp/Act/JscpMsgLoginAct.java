/*
 * Runs the SMS-code login screen. The user enters a phone number, taps the send-code text to
 * request a code and start a 60-second countdown, then logs in with the phone number and code. A
 * verified user goes through fetchJsToken(), which feeds exchangeToken(); on success the account
 * is handed to AppUtils.onAccountLogin(). If verification fails with status 1, the failure message
 * is forwarded as account-list JSON to JscpSelectAccountAct. The screen also finishes itself when
 * a type-18 event arrives on RxBus, which that account-selection screen posts after it logs in.
 */
package com.lordavio.game.jscp.Act;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.R;
import com.lordavio.game.bean.JsTokenParams;
import com.lordavio.game.bean.TokenParams;
import com.lordavio.game.bean.TokenRes;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.jscp.AccountManager;
import com.lordavio.game.jscp.SessionManager;
import com.lordavio.game.jscp.UserParser.UserInfo2;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.NetworkUtils;
import com.lordavio.game.utils.RapidClickGuard;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class JscpMsgLoginAct extends JscpBaseLoginAct {

    EditText phoneInput;
    TextView pointOutText;
    Button loginButton;
    private TextView vercodeOutText;
    private EditText codeInput;
    private TextView sendCodeText;
    /**
     * Drives the send-code text during the resend cooldown, blocking clicks on every tick and
     * allowing them again in onFinish(). requestSmsCode() starts a new instance only after a
     * successful send.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeText.setText("重新验证");
            sendCodeText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeText.setClickable(false);
            sendCodeText.setTextColor(getResources().getColor(R.color.red));
            // Whole seconds left come from integer division, so a tick at 45300 ms reads 45 and
            // one at 999 ms reads 0.
            sendCodeText.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }
    /**
     * Called from setUpViews() once every view field has been found, because the watchers and
     * click listener use those fields straight away.
     */
    private void bindListeners(){
        codeInput.addTextChangedListener(new InputWatcher(codeInput));
        phoneInput.addTextChangedListener(new InputWatcher(phoneInput));
        sendCodeText.setOnClickListener(this);
        // Subscribes to JDDEvent for as long as the activity lives and delivers events on the main
        // thread, so finish() runs on the UI thread. JscpSelectAccountAct posts type 18 after its
        // login succeeds, which closes this screen behind it.
        RxBus.getInstance().toObservable(JDDEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JDDEvent>() {
                    @Override
                    public void call(JDDEvent event) {
                        // event type 18 closes this screen
                        if(event.getType() == 18){
                            finish();
                        }
                    }
                });
    }

    /**
     * The countdown starts only in onSuccess. On failure only a toast is shown, and the send-code
     * text stays clickable so the user can retry.
     */
    private void requestSmsCode(String phone) {
        AccountManager.getInstance().sendSmsCode(phone, new AccountManager.AccountCallback() {
            @Override
            public void onSuccess() {
                new CodeCountDownTimer(60 * 1000, 1000).start();
            }

            @Override
            public void onFailure(int status, String msg) {
                ToastUtils.showToast(activityContext, "获取验证码失败");
            }
        });
    }

    /**
     * Shared by both input fields. On every edit it enables or disables the login button from both
     * fields, and shows or hides the hint text that belongs to the edited field.
     */
    private class InputWatcher implements TextWatcher {
        EditText editText;

        public InputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The login button has a click listener only while both the phone and code fields are
            // non-empty, so onClick() never sees a login tap with an empty field.
            if (phoneInput.getText().length() == 0 || codeInput.getText().length() == 0) {
                loginButton.setBackgroundResource(R.mipmap.btn_click);
                loginButton.setOnClickListener(null);

            } else {
                loginButton.setBackgroundResource(R.mipmap.btn_click);
                loginButton.setOnClickListener(JscpMsgLoginAct.this);

            }
            // The field's view id picks its hint: the phone field controls pointOutText and the
            // code field controls vercodeOutText.
            if (editText.getId() == R.id.et_phone_number) {
                if (editable.length() == 0) {
                    pointOutText.setVisibility(View.INVISIBLE);
                } else {
                    pointOutText.setVisibility(View.VISIBLE);
                }
            } else if (editText.getId() == R.id.et_code) {
                if (editable.length() == 0) {
                    vercodeOutText.setVisibility(View.INVISIBLE);
                } else {
                    vercodeOutText.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * First of two chained requests. It sends the user's id, token and user type, plus the app
     * version and platform, and passes the returned string to exchangeToken(). Because the
     * subscription is bound to the activity lifecycle, a response that arrives after the screen is
     * gone does nothing.
     */
    public void fetchJsToken(UserInfo2 user) {

        JsTokenParams tokenParams = new JsTokenParams();
        tokenParams.setUserID(user.id);
        tokenParams.setToken(user.token);
        tokenParams.setUserType(user.usertype);
        tokenParams.setAppVersion(ToastManager.getInstance().getVersionName(JDDApplication.mApp));
        tokenParams.setPlatformCode("Android");

      ServiceFactory.getInstance().createService(JDDApiService.class)
                .getJsToken(tokenParams)
                .compose(RxUtils.<String>defaultSchedulers())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String jsToken) {
                        JscpMsgLoginAct.this.exchangeToken(jsToken);
                    }

                    @Override
                    public void onError(Throwable e, int code) {

                    }

                });
    }
        /**
         * Blank input returns silently. With no network a toast is shown and no request is made.
         */
        public void login(final String phoneNumber,String smsCode) {
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(smsCode)) {

            return;
        }
        if(!NetworkUtils.isNetworkAvailable(this)){
            ToastManager.getInstance().showToast("网络异常");
            return;
        }
        AccountManager.getInstance().verifySmsCode(phoneNumber, smsCode, new SessionManager.SessionCallback() {
            @Override
            public void onSuccess(UserInfo2 user) {
                if (user != null) {
                    fetchJsToken(user);
                } else {
                    ToastUtils.showToast(JscpMsgLoginAct.this, "获取token失败");
                }
            }

            @Override
            public void onFailure(int status, String msg) {

                // Status 1 with a non-empty message means the number matches several accounts. The
                // message is the JSON that JscpSelectAccountAct parses as its list, and the phone
                // number goes with it for the later username check.
                if (status == 1 && !TextUtils.isEmpty(msg)) {
                    Intent intent = new Intent(JscpMsgLoginAct.this,JscpSelectAccountAct.class);
                    intent.putExtra("json",msg);
                    intent.putExtra("phoneNum",phoneNumber);
                    startActivity(intent);
                } else {
                   ToastUtils.showToast(JscpMsgLoginAct.this,msg);
                }
            }
        });
    }


    /**
     * Second step of the login chain. It sends the earlier token with type 1 to the service at
     * AppConfig.uicApiUrl and passes the resulting TokenRes to AppUtils.onAccountLogin().
     */
    public void exchangeToken(String token) {

        TokenParams tokenParams = new TokenParams();
        tokenParams.setType(1);
        tokenParams.setToken(token);


        ServiceFactory.getInstance().createService(JDDApiService.class,AppConfig.uicApiUrl)
                .requestToken(tokenParams)
                .compose(RxUtils.<TokenRes>defaultSchedulers())
                .compose(this.<TokenRes>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<TokenRes>() {
                    @Override
                    public void onError(Throwable e, int code) {
                    }

                    @Override
                    public void onSuccess(TokenRes tokenRes) {
                        AppUtils.onAccountLogin(JscpMsgLoginAct.this, tokenRes);
                    }
                });
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_jscp_msg_login;
    }

    @Override
    protected void setUpViews() {
        setTitle("短信验证码登录");
        phoneInput = findViewById(R.id.et_phone_number);
        codeInput = findViewById(R.id.et_code);
        loginButton = findViewById(R.id.login);
        pointOutText = findViewById(R.id.act_login_point_out);
        vercodeOutText = findViewById(R.id.vercode_out);
        sendCodeText = findViewById(R.id.tv_send_code);
        bindListeners();
    }

    @Override
    public void onClick(View view) {
        // super.onClick() handles the header back button before the login and send-code ids are
        // checked here.
        super.onClick(view);
        if(view.getId() == R.id.login){
            login(phoneInput.getText().toString().trim(),codeInput.getText().toString().trim());
        }else if(view.getId() == R.id.tv_send_code){
            String phoneNumber = phoneInput.getText().toString().trim();
            // A code is requested only when isFastClick() returns false and the number passes
            // ToastManager.isMobileNumber().
            if (!RapidClickGuard.isFastClick()) {
                ToastManager.getInstance();
                if (ToastManager.isMobileNumber(phoneNumber)) {
                   requestSmsCode(phoneNumber);
                } else {
                    ToastManager.showToast("请输入正确的手机号码", activityContext);
                }
            }

        }
    }
}
