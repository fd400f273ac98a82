/*
 * Runs the launch screen's startup work and then leaves it for the next screen. init keeps the
 * activity weakly and copies display metrics into ScreenInfo. It then fires concurrent requests: a
 * one-time channel upload, event reports, an audit check that sets AppConfig.appVersion and push
 * state, and a refresh-token login. A successful login stores both tokens, and one second later
 * the handler opens either the customer-service screen or HomeAct and finishes the activity.
 * AppConfig.appVersion is shared state written by the audit and active-user checks and read when
 * the token reply arrives.
 */
package com.lordavio.game.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.bean.BuryingPoint;
import com.lordavio.game.bean.TokenParams;
import com.lordavio.game.bean.TokenRes;
import com.lordavio.game.bean.UploadChannelInfo;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.DeviceIdHelper;
import com.lordavio.game.utils.ScreenInfo;
import com.lordavio.game.utils.ToastManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

public class StartupController {
    /**
     * Held weakly so this controller does not keep the activity alive; init must set it before
     * anything else runs, since every method calls get() on it.
     */
    private WeakReference<RxAppCompatActivity> activityRef;
    /**
     * May be null; it is called only when the audit request succeeds, with false when appVersion
     * ends up "0" and true otherwise.
     */
    private AuditCallback listener;
    public interface AuditCallback {
        void onAuditResult(boolean isSucceed);
    }
    // Opens the next screen once the tokens have been stored.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message's what value is ignored, so any message posted here, such as the one
            // from saveTokens, triggers navigation.
            openNextScreen();
        }
    };

    /**
     * Login runs only when both tokens are already stored; otherwise nothing in this class
     * navigates away from the launch screen.
     */
    private void tryAutoLogin() {
        loginWithToken();
    }

    private void openNextScreen() {
        // The extra marks a launch from a customer-service notification; such launches open the
        // Unicorn service screen with the user's details instead of HomeAct.
        if(activityRef.get().getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {

            YSFUserInfo userInfo = new YSFUserInfo();
            userInfo.userId = String.valueOf(UserDataStore.getInstance().getUser().getUserId());
            // Builds a JSON array by string concatenation, one object per field with key, label
            // and value, taken from the stored user, the channel id and the app version; the
            // closing bracket is appended when it is assigned to data.
            String statInfo = "[{\"key\":\"username\", \"label\":\"用户名\", \"value\":\"" + UserDataStore.getInstance().getUser().getLoginname() + "\"},";
            statInfo += "{\"key\":\"nickname\", \"label\":\"昵称\", \"value\":\"" + UserDataStore.getInstance().getUser().getNickname() + "\"},";
            statInfo += "{\"key\":\"realname\", \"label\":\"真实姓名\", \"value\":\"" + UserDataStore.getInstance().getUser().getNickname() + "\"},";
            statInfo += "{\"key\":\"reg_date\", \"label\":\"注册时间\", \"value\":\"" + "0.00" + "\"},";
            statInfo += "{\"key\":\"usermoney\", \"label\":\"余额\", \"value\":\"" + UserDataStore.getInstance().getUser().getUseAmount() + "\"},";
            statInfo += "{\"key\":\"ismobilevalied\", \"label\":\"手机认证\", \"value\":\"" + UserDataStore.getInstance().getUser().getPhone() + "\"},";
            statInfo += "{\"key\":\"cmdname\", \"label\":\"渠道号\", \"value\":\"" + AppConfig.channelId + "\"},";
            statInfo += "{\"key\":\"version\", \"label\":\"版本号\", \"value\":\"" + ToastManager.getInstance().getAppVersion(activityRef.get()) + "\"}";
            userInfo.data = statInfo + "]";
            Unicorn.setUserInfo(userInfo);
            ConsultSource source = new ConsultSource("", "消息", "custom information string");
            Unicorn.openServiceActivity(activityRef.get(),"客服中心",source);
            // Replacing the intent drops the notification extra, so a later check of getIntent no
            // longer sees it.
            activityRef.get().setIntent(new Intent());
        } else {
            activityRef.get().startActivity(new Intent(activityRef.get(),HomeAct.class));
        }
        // The launch activity is finished on both routes, so going back does not return to it.
        activityRef.get().finish();
    }
    /**
     * Fire-and-forget event reporting: the server report with types "8" and "102" goes to
     * dataApiUrl with its result and errors ignored, then AppUtils records event "1001".
     */
    private void reportBuryingPoint() {
        BuryingPoint bp = new BuryingPoint();
        bp.setBuryingType("8");
        bp.setGameType("102");

        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.dataApiUrl)
                .buryingPoint(bp)
                .compose(RxUtils.defaultSchedulers())
                .compose(activityRef.get().bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    public void handleResult(String str) {

                    }
                    @Override
                    public void onError(Throwable e, int code) {

                    }

                    @Override
                    public void onSuccess(Object baseResponse) {
                        handleResult((String) baseResponse);

                    }
                });

        AppUtils.reportBuryingPoint("1001");
    }

    /**
     * init only calls this while the launchState preference is empty; a successful upload writes
     * it.
     */
    private void uploadChannelInfo() {
        UploadChannelInfo info = new UploadChannelInfo();
        // Device uuid, user agent, app version, OS version and channel identify this install to
        // the server.
        info.setUuid(new DeviceIdHelper(activityRef.get()).getDeviceUuid().toString());
        info.setUserAgent(ToastManager.getInstance().getUserAgent());
        info.setAppVersion(String.valueOf(ToastManager.getInstance().getAppVersion(activityRef.get())));
        info.setPlatformCode("Android");
        info.setPlatformVersion(ToastManager.getInstance().getOsVersion());
        info.setChannelCode(AppConfig.channelId);
        // Created without a base URL argument, unlike the data, uic and platform requests in this
        // class.
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .uploadChannel(info)
                .compose(RxUtils.defaultSchedulers())
                .compose(activityRef.get().bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    public void handleResult(String str) {
                    }

                    @Override
                    public void onError(Throwable e, int code) {

                    }

                    @Override
                    public void onSuccess(Object baseResponse) {
                        // Only a successful response writes launchState, so after a failure the
                        // upload is tried again on the next launch.
                        ToastManager.getInstance().putString(AppConfig.launchState, "1");
                        handleResult((String) baseResponse);
                    }
                });
    }


    /**
     * Publishes the default display's pixel size and density in ScreenInfo's static fields for
     * other code to read; it needs the activity reference, so init calls it after storing that.
     */
    private void loadScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) activityRef.get().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        ScreenInfo.screenWidth = dm.widthPixels;
        ScreenInfo.screenHeight = dm.heightPixels;
        ScreenInfo.density = dm.density;
    }

    /**
     * Maps the audit status onto AppConfig.appVersion and toggles push: a reply of "2" gives "0",
     * enables push and reports false, while "1" on channel "200001051" gives "3", disables push
     * and reports true. On error nothing changes and the listener is not called.
     */
    private void checkAuditing() {
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .getAuditStatus()
                .compose(RxUtils.defaultSchedulers())
                .compose(activityRef.get().bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    public void handleResult(String str) {
                        if (str.equals("0") || str.equals("2")) {
                            AppConfig.appVersion = "0";
                        } else {
                            if (AppConfig.channelId.equals("200001051"))
                                AppConfig.appVersion = "3";
                            else
                                AppConfig.appVersion = "1";
                        }
                        // appVersion has just been set to "0", "3" or "1", so only "0" takes this
                        // branch here.
                        if (AppConfig.appVersion.equals("0") || AppConfig.appVersion.equals("2")) {
                            PushAgent.getInstance(JDDApplication.getAppContext()).enable(null);
                            if(listener != null) {
                                listener.onAuditResult(false);
                            }
                        } else {
                            if(listener != null) {
                                listener.onAuditResult(true);
                            }
                            PushAgent.getInstance(JDDApplication.getAppContext()).disable(null);
                        }
                    }
                    @Override
                    public void onError(Throwable e, int code) {

                    }

                    @Override
                    public void onSuccess(Object baseResponse) {
                        handleResult((String) baseResponse);

                    }
                });
    }

    /**
     * Refreshes the session by sending the stored refresh token with type 2 to uicApiUrl; both
     * stored tokens must be non-empty or no request is made.
     */
    public void loginWithToken() {
        final String accessToken = ToastManager.getInstance().getString("accessToken", "");
        final String refreshToken = ToastManager.getInstance().getString("refreshToken", "");
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
            TokenParams params = new TokenParams();
            params.setToken(refreshToken);
            params.setType(2);
            ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                    .requestToken(params)
                    .compose(RxUtils.defaultSchedulers())
                    .compose(activityRef.get().bindToLifecycle())
                    .subscribe(new HttpResultSubscriber() {
                        public void handleResult(TokenRes tokenRes) {
                            // appVersion is read when the reply arrives, so its value depends on
                            // whether checkAuditing has already finished; anything but "0" goes
                            // through checkActiveUser, which saves the tokens afterwards.
                            if (!AppConfig.appVersion.equals("0")) {
                                checkActiveUser(tokenRes);
                            } else {
                                if (!saveTokens(tokenRes)) {
                                    // A code of -1 matches no case in onError, so a reply lacking
                                    // either token simply leaves the user on this screen.
                                    onError(null, -1);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e, int code) {
                            // Only 403 logs the user out; other failures are silent and no
                            // navigation follows.
                            if (code == 403) {
                                AppUtils.logout();
                            }
                        }

                        @Override
                        public void onSuccess(Object baseResponse) {
                            handleResult((TokenRes) baseResponse);
                        }
                    });
        }
    }

    public void setAuditListener(AuditCallback listener) {
        this.listener = listener;
    }

    /**
     * The activity reference is stored first because every later step reads it; the network calls
     * started afterwards run concurrently and may finish in any order.
     */
    public void init(RxAppCompatActivity activity) {
        activityRef = new WeakReference<>(activity);
        loadScreenMetrics();
        // An empty launchState means no channel upload has yet succeeded on this install.
        if(TextUtils.isEmpty(ToastManager.getInstance().getString(AppConfig.launchState,""))) {
            uploadChannelInfo();
        }
        reportBuryingPoint();
        checkAuditing();
        tryAutoLogin();
    }

    /**
     * Returns false without writing anything when the response or either token is null or empty;
     * otherwise the new tokens replace the stored ones and navigation is scheduled 1000 ms later
     * through the handler.
     */
    public boolean saveTokens(TokenRes tokenRes) {
        if (tokenRes != null && !TextUtils.isEmpty(tokenRes.getAccessToken()) && !TextUtils.isEmpty(tokenRes.getRefreshToken())) {
            ToastManager.getInstance().putString("accessToken", tokenRes.getAccessToken());
            ToastManager.getInstance().putString("refreshToken", tokenRes.getRefreshToken());
            handler.sendEmptyMessageDelayed(1, 1000);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets appVersion from the active-user flag, "true" giving "0" and any other reply the
     * channel-based "3" or "1", then saves the tokens; saving is attempted even when this request
     * fails, so login does not depend on it.
     */
    public void checkActiveUser(final TokenRes tokenRes) {
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.platformApiUrl)
                .getIsactiveuser()
                .compose(RxUtils.defaultSchedulers())
                .compose(activityRef.get().bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    public void handleResult(String res) {
                        if (res.equals("true")) {
                            AppConfig.appVersion = "0";
                        } else {
                            if (AppConfig.channelId.equals("200001051"))
                                AppConfig.appVersion = "3";
                            else
                                AppConfig.appVersion = "1";
                        }
                        // If saving fails, onError calls saveTokens again with the same response,
                        // which fails again and has no further effect.
                        if (!saveTokens(tokenRes)) {
                            onError(null, -1);
                        }
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        if (!saveTokens(tokenRes)) {
                        }
                    }

                    @Override
                    public void onSuccess(Object baseResponse) {
                        handleResult((String) baseResponse);
                    }
                });
    }
}
