/*
 * Moves a visitor session to a real account through QQ, WeChat, or the login and register dialogs.
 * A QQ tap runs the Tencent login, whose result reaches QQLoginListener (directly or through
 * onActivityResult), then a profile fetch in QQUserInfoListener, then checkQqBind. A WeChat tap
 * sends an auth request whose code comes back as an RxBus event and goes to checkWxBind. Both bind
 * checks either log in at once or first show a BindDialog, and both login calls end in
 * loginWithToken, which hands the session result and an optional leaf reward to
 * AppUtils.onVisitorLogin. The error and cancel handlers shown here dismiss the progress indicator
 * that the flow started with.
 */
package com.lordavio.game.act;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.BindStatus;
import com.lordavio.game.bean.QQLoginReq;
import com.lordavio.game.bean.TokenParams;
import com.lordavio.game.bean.TokenRes;
import com.lordavio.game.bean.WxLogin;
import com.lordavio.game.dialog.BindDialog;
import com.lordavio.game.dialog.LoginDialog;
import com.lordavio.game.dialog.RegisterOrForgetDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.utils.ToastUtils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class YouKeLoginAct extends BaseActivity implements View.OnClickListener {
    private View closeButton;
    private View qqLoginButton;
    private View wxLoginButton;
    private TextView loginTextView;
    private TextView registerTextView;
    /**
     * Built on the first tap of tv_login and reused afterwards, with resetAndShow called on every
     * tap.
     */
    private LoginDialog loginDialog;
    private TextView youkeDesView;
    private IWXAPI wxApi;
    private Tencent qqApi;
    /**
     * Visitor reward amount read from the launching intent, 0 when the extra is absent. It is
     * shown in the description, handed to the register dialog, and passed to onVisitorLogin only
     * when loginWithToken gets withReward true.
     */
    private long giveLeafs;


    /**
     * Sends the QQ profile request to the QQ login endpoint and passes the returned string to
     * loginWithToken. The reward flag is true only while the request still carries a non-empty
     * visitor token, so the onDirectUse path, which clears it, passes 0 leaves.
     */
    private void loginWithQQ(final QQLoginReq qqLoginReq) {
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .qqLogin(qqLoginReq).compose(RxUtils.<String>defaultSchedulers())
                .compose(YouKeLoginAct.this.<String>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        handleQqLoginToken(result);
                    }

                    public void handleQqLoginToken(String token) {
                        YouKeLoginAct.this.loginWithToken(token, !TextUtils.isEmpty(qqLoginReq.getVisitorToken()));
                    }

                    // A failure here only clears the progress indicator; no retry is made and
                    // loginWithToken is not reached.
                    @Override
                    public void onError(Throwable e, int code) {
                        dismissProgress();
                    }
                });
    }

    /**
     * WeChat counterpart of loginWithQQ: the same request chain and the same reward rule, based on
     * the visitor token of the WxLogin.
     */
    private void loginWithWx(final WxLogin wxLogin) {
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .wxlogin(wxLogin)
                .compose(RxUtils.<String>defaultSchedulers())
                .compose(YouKeLoginAct.this.<String>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        handleWxLoginToken(result);
                    }

                    public void handleWxLoginToken(String token) {
                        YouKeLoginAct.this.loginWithToken(token, !TextUtils.isEmpty(wxLogin.getVisitorToken()));
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        dismissProgress();
                    }
                });
    }

    /**
     * Receives the WeChat auth code from the RxBus handler and asks the server about the bind
     * state of that account before logging in. The same WxLogin object is captured by the dialog
     * callbacks, so a change made in onDirectUse is exactly what loginWithWx sends.
     */
    private void checkWxBind(String code) {
        final WxLogin wxLogin = new WxLogin();
        wxLogin.setCode(code);
        wxLogin.setAppId(AppConfig.getWxAppId());
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .getIsWeiXinBind(wxLogin)
                .compose(RxUtils.<BindStatus>defaultSchedulers())
                .compose(YouKeLoginAct.this.<BindStatus>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<BindStatus>() {

                    @Override
                    public void onSuccess(BindStatus result) {
                        handleWxBindStatus(result);
                    }

                    public void handleWxBindStatus(BindStatus bindStatus) {
                        // The platform label is set on the status before BindDialog receives it.
                        bindStatus.setPlatform("微信");
                        // Status 1 defers the login to the user's choice in BindDialog; any other
                        // value logs in straight away with the request unchanged.
                        if (bindStatus.getStatus() == 1) {
                            BindDialog bindDialog = new BindDialog(YouKeLoginAct.this, bindStatus);
                            bindDialog.setListener(new BindDialog.BindDialogListener() {
                                @Override
                                public void onRebind() {
                                    // Choosing to rebind ends the WeChat flow here: only the
                                    // progress indicator is cleared and no login call is made.
                                    dismissProgress();
                                }

                                @Override
                                public void onDirectUse() {
                                    // Clearing the visitor token makes loginWithWx pass withReward
                                    // false, so with giveLeafs 50 the reward handed on becomes 0.
                                    wxLogin.setVisitorToken("");
                                    loginWithWx(wxLogin);
                                }
                            });
                            bindDialog.show();
                        } else {
                            loginWithWx(wxLogin);
                        }
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        dismissProgress();
                    }
                });
    }

    /**
     * Builds the QQ login request from the avatar and nickname gathered by QQUserInfoListener and
     * the open id stored on qqApi, then runs the same bind check and dialog choice as checkWxBind.
     */
    private void checkQqBind(String headImg, String nickname, String openId) {
        final QQLoginReq qqLoginReq = new QQLoginReq();
        qqLoginReq.setHeadImg(headImg);
        qqLoginReq.setNickname(nickname);
        qqLoginReq.setOpenid(openId);
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .getIsQQBind(qqLoginReq)
                .compose(RxUtils.<BindStatus>defaultSchedulers())
                .compose(YouKeLoginAct.this.<BindStatus>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<BindStatus>() {

                    @Override
                    public void onSuccess(BindStatus result) {
                        handleQqBindStatus(result);
                    }

                    public void handleQqBindStatus(BindStatus bindStatus) {
                        bindStatus.setPlatform("QQ");
                        if (bindStatus.getStatus() == 1) {
                            BindDialog bindDialog = new BindDialog(YouKeLoginAct.this, bindStatus);
                            bindDialog.setListener(new BindDialog.BindDialogListener() {
                                @Override
                                public void onRebind() {
                                    // Logging out matters for retries: onClick only starts a QQ
                                    // login when the session is not valid, so a session kept here
                                    // would make the next QQ tap do nothing.
                                    if (qqApi != null) {
                                        qqApi.logout(YouKeLoginAct.this);
                                    }
                                    dismissProgress();
                                }

                                @Override
                                public void onDirectUse() {
                                    qqLoginReq.setVisitorToken("");
                                    loginWithQQ(qqLoginReq);
                                }
                            });
                            bindDialog.show();
                        } else {
                            loginWithQQ(qqLoginReq);
                        }
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        dismissProgress();
                    }
                });
    }

    private void initViews() {
        closeButton = findViewById(R.id.close);
        qqLoginButton = findViewById(R.id.qq_login);
        wxLoginButton = findViewById(R.id.weixin_login);
        loginTextView = findViewById(R.id.tv_login);
        registerTextView = findViewById(R.id.tv_register);
        // setFlags replaces the whole flag set, so anti-aliasing is put back in the same mask next
        // to the underline; the setAntiAlias call after it sets the same bit again.
        loginTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        loginTextView.getPaint().setAntiAlias(true);
        registerTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        registerTextView.getPaint().setAntiAlias(true);

        youkeDesView = findViewById(R.id.youke_des);
        // The WeChat API is created and registered here, before initListeners wires the click that
        // calls isWXAppInstalled and sendReq on it. The QQ instance is built with the application
        // object, not this activity.
        wxApi = WXAPIFactory.createWXAPI(activityContext, AppConfig.wxAppId, true);
        wxApi.registerApp(AppConfig.wxAppId);
        qqApi = Tencent.createInstance(AppConfig.tencentAppId, JDDApplication.mApp);
        initListeners();
        // Runs last, after youkeDesView is bound. It also needs giveLeafs, which onCreate reads
        // before calling initViews.
        showRewardText();
    }

    private void showRewardText() {
        youkeDesView.setText("游客账号存在信息丢失风险，请使用账号登录\n登录完毕后可得" + giveLeafs + "金叶子");
    }


    private void initListeners() {
        closeButton.setOnClickListener(this);
        loginTextView.setOnClickListener(this);
        registerTextView.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        wxLoginButton.setOnClickListener(this);
        // WeChat login result arrives as an event of type 8
        RxBus.getInstance().toObservable(JDDEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).compose(YouKeLoginAct.this.<JDDEvent>bindToLifecycle()).subscribe(new Action1<JDDEvent>() {
            @Override
            public void call(JDDEvent jddEvent) {
                // Runs on the main thread because of observeOn, so dismissProgress and the
                // bind-check chain start from the UI thread. Events of any other type are ignored.
                if (jddEvent.getType() == 8) {
                    // A CANCEL_LOGIN code only stops the progress indicator; any other code is
                    // passed on as the WeChat auth code.
                    if (TextUtils.equals("CANCEL_LOGIN", jddEvent.getCode())) {
                        dismissProgress();
                    } else {
                        checkWxBind(jddEvent.getCode());
                    }
                }
            }
        });

    }

    /**
     * Trades the platform login result for a session token with type 1. When withReward is true the
     * visitor reward giveLeafs is passed on, otherwise 0.
     */
    public void loginWithToken(String token, final boolean withReward) {
        TokenParams p = new TokenParams();
        p.setType(1);
        p.setToken(token);
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl).requestToken(p)
                .compose(RxUtils.<TokenRes>defaultSchedulers())
                .compose(YouKeLoginAct.this.<TokenRes>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<TokenRes>() {
                    @Override
                    public void onSuccess(TokenRes result) {
                        onTokenResult(result);
                    }

                    // Hands the token response to AppUtils.onVisitorLogin; on this path the
                    // progress indicator is not dismissed here, only in onError. The reward is
                    // read from giveLeafs when the response arrives.
                    public void onTokenResult(final TokenRes token) {
                        AppUtils.onVisitorLogin(YouKeLoginAct.this, token, withReward ? giveLeafs : 0);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        dismissProgress();
                    }
                });
    }

    /**
     * Handler for the close button; it ends the activity without logging in.
     */
    public void close() {
        finish();
    }

    /**
     * The QQ login result arrives here. A null Intent is treated as a cancelled login, with a
     * toast and the progress cleared; otherwise the Tencent SDK parses the data and reports to a
     * new QQLoginListener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            ToastManager.showToast("取消登录", activityContext);
            dismissProgress();
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, new QQLoginListener());
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, since this one listener serves all five clickable views.
        if (v.getId() == R.id.close) {
            close();
        } else if (v.getId() == R.id.tv_login) {
            if (loginDialog == null) {
                loginDialog = new LoginDialog(this, true);
            }
            loginDialog.resetAndShow();
        } else if (v.getId() == R.id.tv_register) {
            new RegisterOrForgetDialog(this, true, true, giveLeafs).showDialog();
        } else if (v.getId() == R.id.qq_login) {
            // When the QQ session is still valid the tap does nothing and no progress is shown;
            // the error, cancel and rebind paths log out so this check passes again.
            if (!qqApi.isSessionValid()) {
                showProgress(true, "QQ登录中");
                qqApi.login(this, "all", new QQLoginListener());

            }
        } else if (v.getId() == R.id.weixin_login) {
            // Without the WeChat app nothing is sent and no progress is shown. Otherwise the auth
            // request goes out and the reply comes back through the RxBus handler set up in
            // initListeners.
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToast(this, "未安装微信");
            } else {
                showProgress(true, "微信登录中");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "1234";
                wxApi.sendReq(req);
            }
        }
    }

    /**
     * Second QQ step: receives the profile that QQLoginListener requested after storing the token.
     */
    class QQUserInfoListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            try {
                JSONObject jsonResponse = (JSONObject) response;
                String nickname = jsonResponse.getString("nickname");
                String faceUrl = jsonResponse.getString("figureurl_qq_2");
                // All three values must be non-empty before the bind check runs. A missing field,
                // a non-JSON response or a JSON error ends the flow here without any further call.
                if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(faceUrl)
                        && !TextUtils.isEmpty(qqApi.getOpenId())) {
                    checkQqBind(faceUrl, nickname, qqApi.getOpenId());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(UiError e) {
            // A failed or cancelled profile fetch logs out the QQ session, so a later tap on
            // qq_login can start a new login, and it clears the progress indicator.
            if (qqApi != null) {
                qqApi.logout(YouKeLoginAct.this);
            }
            dismissProgress();
        }

        @Override
        public void onCancel() {
            if (qqApi != null) {
                qqApi.logout(YouKeLoginAct.this);
            }
            dismissProgress();
        }
    }


    /**
     * First QQ step, used both by qqApi.login in onClick and by onActivityResult.
     */
    class QQLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            try {
                JSONObject jsonResponse = (JSONObject) response;
                // A ret of 0 marks a successful login. The open id and token are stored on qqApi
                // before UserInfo is built, because UserInfo reads them through getQQToken and
                // QQUserInfoListener later reads getOpenId. Any other ret value ends the flow
                // without a further call.
                if (jsonResponse.getInt("ret") == 0) {
                    String openID = jsonResponse.getString("openid");
                    String accessToken = jsonResponse.getString("access_token");
                    String expires = jsonResponse.getString("expires_in");
                    qqApi.setOpenId(openID);
                    qqApi.setAccessToken(accessToken, expires);
                    UserInfo qqInfo = new UserInfo(YouKeLoginAct.this, qqApi.getQQToken());
                    qqInfo.getUserInfo(new QQUserInfoListener());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(UiError e) {
            if (qqApi != null) {
                qqApi.logout(YouKeLoginAct.this);
            }
            dismissProgress();
        }

        @Override
        public void onCancel() {
            if (qqApi != null) {
                qqApi.logout(YouKeLoginAct.this);
            }
            dismissProgress();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youke_login_dialog);
        // Without an intent the activity finishes before initViews runs, so no view is bound and
        // no listener is set.
        if (getIntent() == null) {
            finish();
        } else {
            // giveLeafs must be set before initViews, which writes it into the description
            // text.
            giveLeafs = getIntent().getLongExtra("giveLeafs", 0);
            initViews();
        }
    }
}
