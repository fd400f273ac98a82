/*
 * Logs in as a guest. Attaching a callback at once shows loading and sends a visitor token built
 * from the device UUID. The string the server returns goes to loginWithToken for the
 * token-exchange request, and a failure of the first request is reported through onLoginFailed.
 */
package com.lordavio.game.login;

import com.lordavio.game.bean.YouKeLoginParams;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.DeviceIdHelper;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * 游客登陆业务处理类
 */

public class GuestLoginPresenter extends BaseLoginPresenter {

    public GuestLoginPresenter(RxAppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void attachView(LoginCallback callback) {
        // Must run first, so the view field is set before either response handler reads it.
        super.attachView(callback);
        callback.showLoading("");
        YouKeLoginParams youKeLoginParams = new YouKeLoginParams();
        youKeLoginParams.setSource(1);
        // DeviceIdHelper is built from the activity, so this presenter must be attached while the
        // activity is still alive.
        youKeLoginParams.setVisitorToken(new DeviceIdHelper(getActivity()).getDeviceUuid().toString());
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .youkeLogin(youKeLoginParams)
                .compose(RxUtils.defaultSchedulers())
                .compose(getActivity().bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    public void onLoginToken(String token) {
                        loginWithToken(token);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        {
                            if (callback != null) {
                                view.get().onLoginFailed();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The result is taken to be the login token string; any other type would
                        // fail this cast.
                        onLoginToken((String) result);
                    }
                });
    }
}
