/*
 * Runs the account-and-password login screen. The login button becomes active once both fields
 * have text. A tap picks a mobile or username login from the shape of the account text, and a
 * returned user goes through fetchJsToken() and then exchangeToken() before
 * AppUtils.onAccountLogin() takes the result. A link switches to the SMS-code screen and closes
 * this one.
 */
package com.lordavio.game.jscp.Act;

import android.content.Intent;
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
import com.lordavio.game.jscp.AccountManager;
import com.lordavio.game.jscp.LoginTypeChecker;
import com.lordavio.game.jscp.SessionManager;
import com.lordavio.game.jscp.UserParser.UserInfo2;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.NetworkUtils;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.utils.ToastUtils;

public class JscpNormalLoginAct extends JscpBaseLoginAct {

    EditText phoneInput;
    EditText pwdInput;
    TextView msgLoginText;
    Button loginButton;
    TextView pointOutText;
    TextView pswText;
    /**
     * Runs from setUpViews() after the fields are found. The login button gets its listener from
     * the watcher, not here.
     */
    private void bindListeners(){
        pwdInput.addTextChangedListener(new LoginInputWatcher(pwdInput));
        phoneInput.addTextChangedListener(new LoginInputWatcher(phoneInput));
        msgLoginText.setOnClickListener(this);
    }
    /**
     * Requests the intermediate token from the user's id, token and type and chains into
     * exchangeToken(). The request is bound to the activity lifecycle.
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
                        JscpNormalLoginAct.this.exchangeToken(jsToken);
                    }

                    @Override
                    public void onError(Throwable e, int code) {

                    }

                });
    }
    /**
     * Blank input returns without feedback, and a missing network shows a toast. Both checks come
     * before any request.
     */
    public void login(String userName,String pwd) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {

            return;
        }

        if(!NetworkUtils.isNetworkAvailable(this)){
            ToastManager.getInstance().showToast("网络异常");
            return;
        }
        // LoginTypeChecker decides the route: text it treats as a mobile account uses
        // loginWithMobile(), and anything else uses the username login. Both routes report to a
        // NormalLoginCallback.
        if(!LoginTypeChecker.isMobileAccount(userName)){
            AccountManager.getInstance().login(this, userName, pwd, new NormalLoginCallback());
        }else{
            AccountManager.getInstance().loginWithMobile(this, userName, pwd, new NormalLoginCallback());
        }
    }

    /**
     * Sends the intermediate token with type 1 to AppConfig.uicApiUrl and hands the TokenRes to
     * AppUtils.onAccountLogin().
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
                        AppUtils.onAccountLogin(JscpNormalLoginAct.this, tokenRes);
                    }
                });
    }
    /**
     * A null user shows a token failure toast. Any failure shows the server message as-is, with no
     * status-1 branch to account selection as on the SMS screen.
     */
    private class NormalLoginCallback implements SessionManager.SessionCallback{

        @Override
        public void onSuccess(UserInfo2 user) {
            if (user != null) {
                fetchJsToken(user);
            } else {
                ToastUtils.showToast(JscpNormalLoginAct.this, "获取token失败");
            }
        }

        @Override
        public void onFailure(int status, String msg) {
            ToastUtils.showToast(JscpNormalLoginAct.this,msg);

        }
    }
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_jscp_user_login;
    }

    @Override
    protected void setUpViews() {
        phoneInput = findViewById(R.id.et_phone_number);
        pwdInput = findViewById(R.id.et_pwd);
        msgLoginText = findViewById(R.id.msg_login);
        loginButton = findViewById(R.id.login);
        pointOutText = findViewById(R.id.act_login_point_out);
        pswText = findViewById(R.id.act_login_psw);
        bindListeners();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId() == R.id.login){
            login(phoneInput.getText().toString().trim(),pwdInput.getText().toString().trim());
        }else if(view.getId() == R.id.msg_login){
            startActivity(new Intent(JscpNormalLoginAct.this, JscpMsgLoginAct.class));
            finish();
        }
    }
    /**
     * Runs after each edit of either field. The login listener is attached only while both fields
     * have text, and the hint text for the edited field is shown or hidden to match.
     */
    private class LoginInputWatcher implements TextWatcher {
        EditText editText;

        public LoginInputWatcher(EditText editText) {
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
            // With one empty field the listener is removed, so taps on the login button do not
            // reach onClick().
            if (phoneInput.getText().length() == 0 || pwdInput.getText().length() == 0) {
                loginButton.setBackgroundResource(R.mipmap.btn_click);
                loginButton.setOnClickListener(null);

            } else {
                loginButton.setBackgroundResource(R.mipmap.btn_click);
                loginButton.setOnClickListener(JscpNormalLoginAct.this);

            }
            if (editText.getId() == R.id.et_phone_number) {
                if (editable.length() == 0) {
                    pointOutText.setVisibility(View.INVISIBLE);
                } else {
                    pointOutText.setVisibility(View.VISIBLE);
                }
            } else if (editText.getId() == R.id.et_pwd) {
                if (editable.length() == 0) {
                    pswText.setVisibility(View.INVISIBLE);
                } else {
                    pswText.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
