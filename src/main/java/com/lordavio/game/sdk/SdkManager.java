/*
 * Process-wide holder that sets up the third-party SDKs against the application object. init runs
 * each setup step: Unicorn, analytics, refresh-layout defaults, push, the X5 web core, WeChat and
 * QQ. The payment SDK is set up separately through initXxBeiPay. The login presenters read the
 * WeChat and Tencent handles created here through getWxApi and getTencent, which return null until
 * init has run. The instance is also passed to Unicorn.init as its image loader.
 */
package com.lordavio.game.sdk;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.bean.ChannelList;
import com.lordavio.game.push.NotificationHandler;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.LogUtils;
import com.lordavio.game.view.MySinaRefreshView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.xiaoxiaopay.mp.QuerySign;
import com.xiaoxiaopay.mp.XxBeiAPI;

/**
 * 初始化第三方sdk
 */

public final class SdkManager implements UnicornImageLoader {
    /**
     * Guards only the payment setup in initXxBeiPay, so that SDK is initialized once, with the key
     * of the first call.
     */
    private boolean initialized = false;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final SdkManager INSTANCE = new SdkManager();
    }

    public static SdkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Captured when the singleton is created; init reads JDDApplication.mApp again, so setup uses
     * the application even if the field was not yet set at construction.
     */
    private Application app = JDDApplication.mApp;

    private SdkManager() {
    }

    private Tencent tencent;

    private IWXAPI wxApi;

    private void initAll() {
        initUnicorn();
        initMobclick();
        initRefreshLayout();
        initUmeng();
        initX5();
        initWeChat();
        initTencent();
    }

    /**
     * 初始化七鱼
     */
    private void initUnicorn() {
        //七鱼
        Unicorn.init(app, "", createUnicornOptions(), this);
    }

    // 七鱼配置项
    private YSFOptions createUnicornOptions() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.savePowerConfig = new SavePowerConfig();
        return options;
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {
    }

    /**
     * 初始化统计分析
     */
    private void initMobclick() {
        MobclickAgent.setScenarioType(app, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * 初始化刷新
     */
    private void initRefreshLayout() {
        TwinklingRefreshLayout.setDefaultHeader(MySinaRefreshView.class.getName());
        TwinklingRefreshLayout.setDefaultFooter(LoadingView.class.getName());
    }

    /**
     * 初始化X5
     */
    private void initX5() {
        // Both callbacks only log under the "tecx5" tag: one when the core finishes, the other
        // whether the X5 core was loaded.
        QbSdk.initX5Environment(app, new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
                LogUtils.logInfo("tecx5", "finished");

            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                LogUtils.logInfo("tecx5", isX5Core + "");
            }
        });
    }

    private void initWeChat() {
        // The same AppConfig.wxAppId is used to create and to register the API; WxLoginPresenter
        // sends its auth request through this instance.
        wxApi = WXAPIFactory.createWXAPI(app, AppConfig.wxAppId, true);
        wxApi.registerApp(AppConfig.wxAppId);
    }

    private void initTencent() {
        // Read by QqLoginPresenter through getTencent for login, session checks, profile requests
        // and logout.
        tencent = Tencent.createInstance(AppConfig.tencentAppId, app);
    }

    /**
     * 初始化小北支付
     *
     * @param xiaoxiaoAppKey 小北支付appkey
     */
    public void initXxBeiPay(String xiaoxiaoAppKey) {
        // Later calls do nothing because the flag is set after the first one, so a different key
        // passed later is ignored.
        if (!initialized) {
            XxBeiAPI.initSDK(app, xiaoxiaoAppKey, true, new QuerySign() {
                @Override
                public String getSign(String appKey, String mchOrderNo) {
                    return "";
                }
            });
        }
        initialized = true;
    }

    /**
     * 初始化所有sdk
     */
    public void init() {
        // Must be called after the application has set mApp; until it runs, getTencent and
        // getWxApi return null.
        app = JDDApplication.mApp;
        initAll();
    }

    /**
     * 初始化umeng推送
     */
    public void initUmeng() {
        final PushAgent pushAgent = PushAgent.getInstance(app);
        // The analytics config and the push message channel both use the channel name looked up in
        // ChannelList.qudaoListMap by AppConfig.channelId.
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(app, AppConfig.getUmengAppKey(), ChannelList.qudaoListMap.get(AppConfig.channelId));
        MobclickAgent.startWithConfigure(config);

        pushAgent.setMessageChannel(ChannelList.qudaoListMap.get(AppConfig.channelId));
        pushAgent.setResourcePackageName(AppConfig.packageName);
        // 注册推送服务
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LogUtils.logInfo("youmeng_token", deviceToken);
            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {

            }
        });
        pushAgent.setDebugMode(false);
        pushAgent.setMuteDurationSeconds(0);
        // Overrides dealWithNotificationMessage only to call super, which keeps the default
        // notification display.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                //调用super，会展示通知
                super.dealWithNotificationMessage(context, uMessage);
            }

        };
        //设置处理通知栏消息的回调
        pushAgent.setNotificationClickHandler(new UHandler() {
            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                // 友盟通知栏点击处理
                NotificationHandler.handleClick(context, uMessage);
            }
        });
        //设置处理消息的回调
        pushAgent.setMessageHandler(messageHandler);

    }

    public Tencent getTencent() {
        return tencent;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }
}
