/*
 * Presents a phone-number and password login form and runs a two-step server login: the
 * credentials are exchanged for a token string, and that token is exchanged for a TokenRes holding
 * access and refresh tokens, after which the dialog routes the user onward. Text watchers on both
 * fields enable or disable the login button, so it reacts only while both fields hold text. Every
 * request is bound to the hosting activity's lifecycle. The progress indicator shown by
 * loginWithToken is hidden by navigateAfterLogin or by the token error path. When appVersion is
 * not "0", an extra server check may rewrite appVersion before navigation.
 */
package com.lordavio.game.dialog;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.TokenParams;
import com.lordavio.game.bean.TokenRes;
import com.lordavio.game.bean.User;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.NetworkUtils;
import com.lordavio.game.utils.ScreenInfo;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.utils.ToastUtils;
import com.lordavio.game.view.MyTextView;

public class LoginDialog extends BaseDialog implements View.OnClickListener{
    private BaseActivity activity;
    private View btnClose;
    EditText etPhoneNumber;
    EditText etPassword;
    TextView tvForgetPassword;
    MyTextView btnLogin;
    /**
     * Chooses the route in navigateAfterLogin: false calls onAccountLogin, true calls
     * onVisitorLogin with 0L; the one-argument constructor leaves it false.
     */
    boolean delayedJump = false;

    public LoginDialog(BaseActivity activity, boolean delayedJump) {
        super(activity);
        this.activity = activity;
        this.delayedJump = delayedJump;
        initView();
    }

    public LoginDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    /**
     * The layout is picked from AppConfig.appVersion at construction, so a later change to
     * appVersion does not swap the layout of an existing dialog. The window is anchored to the top
     * with a 500 px top padding on its decor view and is 100 px narrower than the screen.
     */
    private void initView(){
        View view;
        if (AppConfig.appVersion.equals("3")){//审核版
            view = LayoutInflater.from(getContext()).inflate(R.layout.auditingtypt_login_dialog,null);
        }else{
            view = LayoutInflater.from(getContext()).inflate(R.layout.login_dialog,null);
        }
        setCanceledOnTouchOutside(false);
        Window win = getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent); // 去掉白色矩形框
        WindowManager.LayoutParams params = win.getAttributes();
        win.getDecorView().setPadding(10,500,10,0);
        win.setGravity(Gravity.TOP);
        params.width = ScreenInfo.getScreenWidth(activity) - 100;
        win.setAttributes(params);
        btnClose = view.findViewById(R.id.close);
        etPhoneNumber = view.findViewById(R.id.et_phone_number);
        etPassword = view.findViewById(R.id.et_pwd);
        tvForgetPassword = view.findViewById(R.id.forgerPassword);
        btnLogin = view.findViewById(R.id.login);
        tvForgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvForgetPassword.getPaint().setAntiAlias(true);//抗锯齿
        // Back presses can cancel the dialog, while outside touches stay disabled by the earlier
        // setCanceledOnTouchOutside(false).
        setCancelable(true);
        setContentView(view);
        // Listeners are bound after the views are looked up; the login button gets no listener
        // here and is wired only by LoginTextWatcher once both fields have text.
        bindListeners();
    }

    /**
     * Final step of each successful token path and of a failed active-user check: hides the
     * progress shown by loginWithToken, hands tokenRes to AppUtils on the route chosen by
     * delayedJump, then dismisses.
     */
    private void navigateAfterLogin(TokenRes tokenRes) {
        activity.dismissProgress();
        if (!this.delayedJump) {
            AppUtils.onAccountLogin(activity, tokenRes);
        } else {
            AppUtils.onVisitorLogin(activity ,  tokenRes , 0L);
        }

        dismiss();
    }

    private void bindListeners(){
        btnClose.setOnClickListener(this);
        etPassword.addTextChangedListener(new LoginTextWatcher(etPassword));
        etPhoneNumber.addTextChangedListener(new LoginTextWatcher(etPhoneNumber));
        tvForgetPassword.setOnClickListener(this);
    }

    /**
     * Clears both fields so a reused instance does not show earlier input; setText("") also fires
     * the text watchers, which grey out the login button again.
     */
    public void resetAndShow(){
        if(etPhoneNumber != null){
            etPhoneNumber.setText("");
        }
        if(etPassword != null){
            etPassword.setText("");
        }
        show();
    }

    /**
     * Posts TokenParams with type 1 to the uic API. On success both tokens are stored through
     * ToastManager under "accessToken" and "refreshToken" before any navigation, so they are kept
     * even if the active-user check fails. On failure a toast is shown and the progress is hidden.
     */
    public void loginWithToken(final String token) {
        activity.showProgress(true, "登录中...");

        TokenParams tokenParams = new TokenParams();
        tokenParams.setType(1);
        tokenParams.setToken(token);

        // bindToLifecycle ties the subscription to the activity's lifecycle, so results stop
        // arriving once that binding ends.
        ServiceFactory.getInstance().createService(JDDApiService.class , AppConfig.uicApiUrl)
                .requestToken(tokenParams)
                .compose(RxUtils.defaultSchedulers())
                .compose(activity.bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    public void handleResult(TokenRes tokenRes) {
                        ToastManager.getInstance().putString("accessToken", tokenRes.getAccessToken());
                        ToastManager.getInstance().putString("refreshToken", tokenRes.getRefreshToken());
                        // Only appVersion "0" skips the server check; any other value goes through
                        // checkActiveUser, which navigates when it finishes either way.
                        if (!AppConfig.appVersion.equals("0")){
                            checkActiveUser(tokenRes);
                        }else {
                            navigateAfterLogin(tokenRes);
                        }
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        ToastUtils.showToast(activity, "登录失败");
                        activity.dismissProgress();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The subscriber delivers an untyped result; the cast relies on
                        // requestToken emitting a TokenRes.
                        handleResult((TokenRes) result);
                    }
                });

    }

    /**
     * Rewrites AppConfig.appVersion from the server answer: "true" sets "0"; any other answer sets
     * "3" for the one listed channel id and "1" for all others. A failed request leaves appVersion
     * unchanged and still navigates.
     */
    public void checkActiveUser(TokenRes tokenRes) {
        // This check uses the platform API base URL, not the uic URL used by both login requests.
        ServiceFactory.getInstance()
                .createService(JDDApiService.class,AppConfig.platformApiUrl)
                .getIsactiveuser()
                .compose(RxUtils.defaultSchedulers())
                .compose(activity.bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    public void handleResult(String result) {
                        if (result.equals("true")){
                            AppConfig.appVersion = "0";
                        }else {
                            if (AppConfig.channelId.equals("200001051")){
                                AppConfig.appVersion = "3";//审核包
                            }else {
                                AppConfig.appVersion = "1";//真包
                            }
                        }
                        navigateAfterLogin(tokenRes);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        navigateAfterLogin(tokenRes);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((String) result);
                    }
                });
    }

    /**
     * First step of password login. An empty phone number or password returns without feedback,
     * and with no network a toast is shown and nothing is sent. Otherwise a User built from the
     * inputs is posted, and the returned string is passed to loginWithToken as the token. No
     * progress indicator is shown during this first request.
     */
    public void loginWithPassword(final String phoneNumber,final String password){

        if( TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(password)){
            return;
        }

        if(NetworkUtils.isNetworkAvailable(activity)){
            User user = new User();
            user.setUsername(phoneNumber);
            user.setPassword(password);

            ServiceFactory.getInstance().createService(JDDApiService.class , AppConfig.uicApiUrl)
                    .login(user)
                    .compose(RxUtils.defaultSchedulers())
                    .compose(activity.bindToLifecycle())
                    .subscribe(new HttpResultSubscriber() {
                        public void handleResult(String s) {
                            loginWithToken(s);
                        }

                        @Override
                        public void onError(Throwable e, int code) {

                        }

                        @Override
                        public void onSuccess(Object result) {
                            handleResult((String) result);
                        }
                    });
        }else{
            ToastManager.getInstance().showToast("网络异常");
        }

    }

    /**
     * Forgot-password opens RegisterOrForgetDialog with false and then dismisses this dialog.
     * Login trims both fields, so whitespace-only input reaches loginWithPassword as empty and is
     * dropped there.
     */
    @Override
    public void onClick(View v) {
        if( v.getId() == R.id.close){
            dismiss();
        }else if( v.getId() == R.id.forgerPassword){
            new RegisterOrForgetDialog(activity, false).showDialog();
            dismiss();
        }else if( v.getId() == R.id.login ){
            loginWithPassword( etPhoneNumber.getText().toString().trim() , etPassword.getText().toString().trim());
        }
    }

    /**
     * Attached to both fields. Each instance checks both fields rather than only its own, so the
     * stored editText is not read.
     */
    private class LoginTextWatcher implements TextWatcher {

        EditText editText;

        public LoginTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With either field empty, the button turns grey and its listener is cleared, so taps
            // do nothing. Once both fields have at least one character, even a space, this dialog
            // becomes its listener again.
            if(etPhoneNumber.getText().length() == 0 || etPassword.getText().length() == 0 ){
                btnLogin.setBackgroundResource(R.mipmap.me_popup_button_gray);
                btnLogin.setOnClickListener(null);
            }else{
                btnLogin.setBackgroundResource(R.mipmap.dialog_weal_ok);
                btnLogin.setOnClickListener(LoginDialog.this);
            }
        }
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}
