/*
 * Offers the login choices and reports progress through the LoginCallback methods, which the
 * presenters call back into. WeChat, QQ and guest logins each create a presenter and attach this
 * activity, the account button reuses one LoginDialog, and lottery-account and SMS-code logins
 * open their own activities. Results from outside arrive by other paths: WeChat authorisation
 * through JDDEvent 8 on RxBus, QQ through onActivityResult, and a login finished on another screen
 * through JDDEvent 25, which closes this screen.
 */
package com.lordavio.game.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.TokenRes;
import com.lordavio.game.dialog.LoginDialog;
import com.lordavio.game.dialog.RegisterOrForgetDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.jscp.Act.JscpNormalLoginAct;
import com.lordavio.game.login.GuestLoginPresenter;
import com.lordavio.game.login.LoginCallback;
import com.lordavio.game.login.QqLoginPresenter;
import com.lordavio.game.login.WxLoginPresenter;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.view.ProgressWheel;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 登录方式选择：微信、QQ、账号登录、注册、游客试玩，另有彩票账号登录和短信验证码登录入口。
 */
public class LoginModeAct extends BaseActivity implements LoginCallback, View.OnClickListener {
    ImageView btn_wx_login;
    ImageView btn_qq_login;
    TextView tv_login;
    TextView tv_register;
    View third_login;
    View btn_shiwan;
    View buttom_item;
    RelativeLayout acti_log_rl;
    LinearLayout prompt_ll;
    ProgressWheel pw_progress;
    TextView tv_tips;

    private Unbinder unbinder;
    private LoginDialog loginDialog;
    private WxLoginPresenter wxLoginPresenter;
    private QqLoginPresenter qqLoginPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mode);
        unbinder = ButterKnife.bind(this);
        findViewById(R.id.tv_jscp_login).setOnClickListener(this);
        findViewById(R.id.tv_code_login).setOnClickListener(this);
        // Events are observed on the main thread and the subscription ends with the activity
        // lifecycle, so finish and the presenter call below run on the UI thread.
        RxBus.getInstance().toObservable(JDDEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JDDEvent>bindToLifecycle())
                .subscribe(new Action1<JDDEvent>() {
                    @Override
                    public void call(JDDEvent event) {
                        // 8: 微信授权结果；25: 其他页面登录完成（退出登录时未登录，不关闭）
                        if (event.getType() == 8 && wxLoginPresenter != null) {
                            wxLoginPresenter.handleWxResult(event.getCode());
                        } else if (event.getType() == 25 && AppUtils.isLoggedIn()) {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wx_login:
                // Each tap creates a fresh presenter, and the field keeps the latest one so event
                // 8 reaches it.
                wxLoginPresenter = new WxLoginPresenter(this);
                wxLoginPresenter.attachView(this);
                break;
            case R.id.btn_qq_login:
                qqLoginPresenter = new QqLoginPresenter(this);
                qqLoginPresenter.attachView(this);
                break;
            case R.id.tv_login:
                // Created on first use. Later taps only call resetAndShow on the same instance.
                if (loginDialog == null) {
                    loginDialog = new LoginDialog(this);
                }
                loginDialog.resetAndShow();
                break;
            case R.id.tv_register:
                new RegisterOrForgetDialog(this, true).showDialog();
                break;
            case R.id.btn_shiwan:
                new GuestLoginPresenter(this).attachView(this);
                break;
            case R.id.tv_jscp_login:
                startActivity(new Intent(this, JscpNormalLoginAct.class));
                break;
            case R.id.tv_code_login:
                startActivity(new Intent(this, VerificationCodeLogin.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ results come back as an activity result and are forwarded only if a QQ login was
        // started from this screen.
        if (qqLoginPresenter != null) {
            qqLoginPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showLoading(String message) {
        // A null or empty message falls back to the default logging-in text.
        tv_tips.setText(TextUtils.isEmpty(message) ? "登录中..." : message);
        prompt_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginSuccess(TokenRes result) {
        prompt_ll.setVisibility(View.GONE);
        // Hands the token to AppUtils.onAccountLogin for whatever follows a successful login; this
        // screen itself only hides the overlay.
        AppUtils.onAccountLogin(this, result);
    }

    @Override
    public void onLoginFailed() {
        prompt_ll.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
