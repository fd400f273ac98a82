/*
 * Shared base for the login presenters. It keeps weak references to the hosting activity and to
 * the attached LoginCallback, and it turns a token from any login route into the final result
 * through loginWithToken. Each subclass calls super.attachView, starts its own flow, and passes
 * the token its server request returns to loginWithToken. That token request is bound to the
 * activity lifecycle and reports to the callback through onLoginSuccess or onLoginFailed.
 */
package com.lordavio.game.login;

import com.lordavio.game.bean.TokenParams;
import com.lordavio.game.bean.TokenRes;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * 登陆基类
 */

public abstract class BaseLoginPresenter implements ViewAttachable {

    /**
     * Weak so the presenter does not keep a finished activity alive; getActivity returns null once
     * it has been collected.
     */
    protected WeakReference<RxAppCompatActivity> activityRef;

    /**
     * Set only by attachView and null until then, which is why the result handlers check it before
     * notifying.
     */
    protected WeakReference<LoginCallback> view;


    protected BaseLoginPresenter(RxAppCompatActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    //获取当前的activity
    protected RxAppCompatActivity getActivity() {
        return (activityRef == null) ? null : activityRef.get();
    }

    @Override
    public void attachView(LoginCallback callback) {
        view = new WeakReference<>(callback);
    }

    /**
     * Sends the token with type 1 to the token endpoint on AppConfig.uicApiUrl and binds the
     * request to the activity lifecycle, so getActivity() must still return the activity when this
     * runs.
     */
    public void loginWithToken(String token) {
        TokenParams params = new TokenParams();
        params.setType(1);
        params.setToken(token);
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .requestToken(params)
                .compose(RxUtils.defaultSchedulers())
                .compose(getActivity().bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    public void onTokenResult(TokenRes json) {
                        if (view != null) {
                            view.get().onLoginSuccess(json);
                        }
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        {
                            if (view != null) {
                                view.get().onLoginFailed();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The response is cast to TokenRes; any other result type would throw
                        // here.
                        onTokenResult((TokenRes) result);
                    }
                });
    }
}
