/*
 * Logs in with WeChat. attachView sends a SendAuth request with the snsapi_userinfo scope through
 * the shared WeChat API held by SdkManager. The outcome arrives later through handleWxResult,
 * which the code receiving the WeChat response must call. An authorization code is posted with the
 * app id to the server, whose token reply goes through loginWithToken, while the cancel marker
 * reports failure instead.
 */
package com.lordavio.game.login;

import android.text.TextUtils;

import com.lordavio.game.bean.WxLogin;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.sdk.SdkManager;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * 微信登陆请求业务逻辑
 */

public class WxLoginPresenter extends BaseLoginPresenter {


    public WxLoginPresenter(RxAppCompatActivity activity) {
        super(activity);
    }

    /**
     * Posts the code and app id; the server replies with a token string, which is handed on to
     * loginWithToken.
     */
    private void requestWxLogin(String code) {
        WxLogin wxLogin = new WxLogin();
        wxLogin.setCode(code);
        wxLogin.setAppId(AppConfig.getWxAppId());
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .wxlogin(wxLogin)
                .compose(RxUtils.defaultSchedulers())
                .compose(getActivity().bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {


                    public void onLoginToken(String token) {
                        loginWithToken(token);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        if (view != null) {
                            view.get().onLoginFailed();
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onLoginToken((String) result);
                    }
                });
    }

    @Override
    public void attachView(LoginCallback callback) {
        super.attachView(callback);
        // Without WeChat installed, only a toast is shown: no loading appears and the callback
        // gets no failure call.
        if (!SdkManager.getInstance().getWxApi().isWXAppInstalled()) {
            ToastUtils.showToast(getActivity(), "未安装微信");
            return;
        }
        callback.showLoading("");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "1234";
        // Only sends the request; the flow resumes when handleWxResult is called.
        SdkManager.getInstance().getWxApi().sendReq(req);

    }

    /**
     * Any result other than the exact string "CANCEL_LOGIN" is treated as an authorization code,
     * including null or empty values.
     */
    public void handleWxResult(String result) {
        if (TextUtils.equals("CANCEL_LOGIN", result)) {
            if (view != null) {
                view.get().onLoginFailed();
            }
        } else {
            requestWxLogin(result);
        }
    }
}
