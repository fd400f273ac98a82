/*
 * Logs in with QQ through the Tencent SDK and acts as its own IUiListener for each SDK callback.
 * attachView either starts the SDK login or, when a session is already valid, asks for the user
 * profile at once. onComplete handles both kinds of response: from a login response it stores the
 * openid and access token and then requests the profile, and from a profile response it sends the
 * nickname, avatar and stored openid to the server. The token the server returns goes through
 * loginWithToken, while a cancel or an SDK error logs out and reports failure.
 */
package com.lordavio.game.login;

import android.content.Intent;
import android.text.TextUtils;

import com.lordavio.game.bean.QQLoginReq;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.sdk.SdkManager;
import com.lordavio.game.utils.AppConfig;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.json.JSONObject;

/**
 * qq登陆业务处理类
 */

public class QqLoginPresenter extends BaseLoginPresenter implements IUiListener {

    public QqLoginPresenter(RxAppCompatActivity activity) {
        super(activity);
    }

    /**
     * The server answers with a token string, which is then exchanged for the login result by
     * loginWithToken.
     */
    private void requestQqLogin(String headImg, String nickname, String openId) {
        QQLoginReq qqLoginReq = new QQLoginReq();
        qqLoginReq.setHeadImg(headImg);
        qqLoginReq.setNickname(nickname);
        qqLoginReq.setOpenid(openId);
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .qqLogin(qqLoginReq)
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

    /**
     * The hosting activity must forward its onActivityResult here so the SDK can deliver the login
     * result to this listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().getTencent();
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void attachView(LoginCallback callback) {
        super.attachView(callback);
        // Both branches show loading; they differ only in whether a fresh login must come before
        // the profile request.
        if (!SdkManager.getInstance().getTencent().isSessionValid()) {
            callback.showLoading("");
            SdkManager.getInstance().getTencent().login(getActivity(), "all", this);
        } else {
            callback.showLoading("");
            new UserInfo(getActivity(), SdkManager.getInstance().getTencent().getQQToken()).getUserInfo(this);
        }
    }

    public void logout() {
        SdkManager.getInstance().getTencent().logout(getActivity());
    }

    @Override
    public void onCancel() {
        // Clearing the SDK session makes the next attach start a fresh login instead of reusing
        // the session.
        logout();
        if (view != null) view.get().onLoginFailed();
    }

    @Override
    public void onComplete(Object response) {
        // A null response is ignored, and no failure is reported to the view.
        if (response == null) {
            return;
        }
        try {
            JSONObject jsonResponse = (JSONObject) response;
            // The branch is chosen by key: a response carrying "openid" is handled as the login
            // result, otherwise one carrying "nickname" as the profile. Any other ret, a missing
            // key or a parse exception ends silently without notifying the view.
            if (jsonResponse.has("ret") && jsonResponse.getInt("ret") == 0) {
                if (jsonResponse.has("openid")) {
                    String openId = jsonResponse.getString("openid");
                    String token = jsonResponse.getString("access_token");
                    String expires = jsonResponse.getString("expires_in");
                    SdkManager.getInstance().getTencent().setOpenId(openId);
                    // Storing the openid and token means getQQToken carries them into the UserInfo
                    // built below, and getOpenId returns this id when the profile response comes
                    // back.
                    SdkManager.getInstance().getTencent().setAccessToken(token, expires);
                    UserInfo info = new UserInfo(getActivity(), SdkManager.getInstance().getTencent().getQQToken());
                    info.getUserInfo(this);
                } else if (jsonResponse.has("nickname")) {
                    try {
                        String nickname = jsonResponse.getString("nickname");
                        String headImg = jsonResponse.getString("figureurl_qq_2");
                        // All three values must be non-empty; otherwise no server request is made
                        // and no failure is reported.
                        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(headImg) && !TextUtils.isEmpty(SdkManager.getInstance().getTencent().getOpenId())) {
                            requestQqLogin(headImg, nickname, SdkManager.getInstance().getTencent().getOpenId());
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(UiError e) {
        logout();
        if (view != null) view.get().onLoginFailed();
    }
}
