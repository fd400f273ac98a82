/*
 * Static helpers for an Android game client: screen capture, launcher and home-shortcut lookup,
 * HTML stripping, opening web-page activities and deep links, and login-session handling. Login
 * state is the "accessToken" string stored through ToastManager. onAccountLogin and onVisitorLogin
 * write it, isLoggedIn and getAccessToken read it, and logout clears it and opens the login
 * screen. Network helpers build a JDDApiService from ServiceFactory for one base URL, apply
 * RxUtils.defaultSchedulers, and report back through SimpleCallback or ResultCallback. Shortcut
 * lookup runs isShortcutExist, then getFavoritesUri, then findLauncherAuthority, and caches the
 * resulting URI in favoritesUri for later calls.
 */
package com.lordavio.game.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.act.AllNeDetailsH5Act;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.act.LoginModeAct;
import com.lordavio.game.act.LuckPanAct;
import com.lordavio.game.act.RechargeFeedBackAct;
import com.lordavio.game.act.SprayGoldAct;
import com.lordavio.game.act.YouKeLoginAct;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.BuryingPoint;
import com.lordavio.game.bean.GetWealParams;
import com.lordavio.game.bean.PrizeGet;
import com.lordavio.game.bean.TokenRes;
import com.lordavio.game.bean.Weal;
import com.lordavio.game.bean.YouKeRes;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultNoToastSubscriber;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.push.NotificationHandler;
import com.lordavio.game.sdk.UserDataStore;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.tauth.Tencent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describe：工具类库
 */

public class AppUtils {


    /**
     * 截屏
     *
     * @param activity :需要截屏的Activity
     * @return :截取的图片的bitmap
     */
    public static Bitmap captureScreen(Activity activity) {
        // Grabs the decor view's drawing cache and crops off the status bar, whose height is
        // frame.top. For example, a 1080x1920 screen with frame.top 72 gives a 1080x1848 bitmap
        // taken from y=72 down.
        View view = activity.getWindow().getDecorView();
        //准备截屏
        view.setDrawingCacheEnabled(true);
        //获取位图
        view.buildDrawingCache();
        //封装为一个bitmap
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;    //计算出顶部状态栏的高度

        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();  //获取默认的屏幕类型
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The crop uses the display metrics, not the cache's own size, so the cache must be at
        // least as large as the display for the rectangle to fit.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);
        // The drawing cache is released and caching is switched off once the cropped bitmap has
        // been made.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }



    /**
     * 检测Launcher的包名
     */
    public static String getDefaultLauncherPackage(Context context) {
        //首先去调用系统显示Launcher 的设置列表
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        // Resolving a HOME intent with no flags returns the default home activity. When no default
        // is chosen, the system chooser answers, under package "android".
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        //如果已设置默认桌面，获取到设置的默认桌面
        if (null != resolveInfo && null != resolveInfo.activityInfo) {
            // The system chooser means there is no default home, so this and the no-result branch
            // both return "", never null.
            if (resolveInfo.activityInfo.packageName.equals("android")) {
                //如果系统没有设置默认桌面为空
                return "";
            } else {
                return resolveInfo.activityInfo.packageName;
            }

        } else {
            return "";
        }
    }

    /**
     * 去除html dom的标签
     */
    public static String stripHtml(String content) {
        // Script and style blocks are removed first, so their inner code goes with their tags.
        // Then the remaining tags go, then every whitespace character. For example, "<p>Hello
        // <b>World</b></p>" becomes "Hello World" after the tag pass and "HelloWorld" after the
        // whitespace pass.
        final String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
        final String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
        final String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
        final String regEx_space = "\\s*|\t|\r|\n";// 定义空格回车换行符

        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(content);
        content = m_script.replaceAll(""); // 过滤script标签
        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(content);
        content = m_style.replaceAll(""); // 过滤style标签
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(content);
        content = m_html.replaceAll(""); // 过滤html标签
        Pattern p_space = Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE);
        Matcher m_space = p_space.matcher(content);
        content = m_space.replaceAll(""); // 过滤空格回车标签
        return content.trim(); // 返回文本字符串
    }

    /**
     * 安装应用
     */
    public static void installApk(Context context, Uri uri) {
        // An ACTION_VIEW intent with the APK MIME type hands the URI to the system package
        // installer. NEW_TASK lets a non-activity context start it.
        Intent install = new Intent();
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(install);
    }

    /**
     * 进入H5
     */
    public static void openH5Page(Context context, String url) {
        // NEW_TASK allows an application or service context to open the page.
        Intent intent = new Intent(context, JddH5Act.class);
        intent.putExtra(JddH5Act.KEY_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * No NEW_TASK flag is added here, so callers need an Activity context. The URL goes under
     * JddH5Act.KEY_URL and the number under "id".
     */
    public static void openDetailsH5Page(Context context, String url, int allid) {
        Intent intent = new Intent(context, AllNeDetailsH5Act.class);
        intent.putExtra(JddH5Act.KEY_URL, url);
        intent.putExtra("id", allid);
        context.startActivity(intent);
    }

    /**
     * 获取游客奖励并判断是否是游客登录
     *
     * @param simpleCallback
     */
    public static void checkVisitorLogin(final BaseActivity activity, final SimpleCallback simpleCallback) {
        // Asks the uic API whether a visitor reward applies. bindToLifecycle drops the result once
        // the activity's lifecycle ends.
        JDDApiService service = ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl);
        service.isYouKe().compose(RxUtils.<YouKeRes>defaultSchedulers())
                .compose(activity.<YouKeRes>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<YouKeRes>() {

                    @Override
                    public void onSuccess(YouKeRes youKeRes) {
                        handleYouKeResult(youKeRes);
                    }

                    // Failures are swallowed: neither the reward screen nor simpleCallback runs.
                    @Override
                    public void onError(Throwable throwable, int code) {
                    }

                    public void handleYouKeResult(YouKeRes youKeRes) {
                        // A true status opens YouKeLoginAct with the reward amount under
                        // "giveLeafs" instead of continuing. A null or false response continues
                        // through onProceed.
                        if (youKeRes != null && youKeRes.isStatus()) {
                            Intent intent = new Intent(activity, YouKeLoginAct.class);
                            intent.putExtra("giveLeafs", youKeRes.getLeafs());
                            activity.startActivity(intent);
                        } else {
                            if (simpleCallback != null) {
                                simpleCallback.onProceed();
                            }
                        }
                    }
                });
    }
    /**
     * Continuation run when a check passes; callers may pass null to skip it.
     */
    public interface SimpleCallback{
        void onProceed();
    }

    /**
     * Claims a reward from the shop API. The numeric weal id is sent as a string. The request is
     * not bound to any lifecycle, and callback is called without a null check, so it must be
     * non-null.
     */
    public static void receivePrize(Weal weal, final ResultCallback callback){
        GetWealParams getWealParams=new GetWealParams();
        getWealParams.setActivityId(weal.getActivityId());
        getWealParams.setId(weal.getId()+"");

        JDDApiService service= ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.shopApiUrl);
        service.getPrize(getWealParams).compose(RxUtils.<PrizeGet>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<PrizeGet>() {
                    @Override
                    public void onError(Throwable throwable, int code) {
                        // A network or HTTP error reports onFailure, the same as a response whose
                        // success flag is false.
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(PrizeGet prizeGet) {
                        handlePrizeResult(prizeGet);
                    }

                    public void handlePrizeResult(PrizeGet prizeGet){
                        if(prizeGet.isSuccess()){
                            callback.onSuccess();
                        }else{
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * Outcome of receivePrize: onSuccess only when the response's isSuccess() is true.
     */
    public interface ResultCallback{
        void onSuccess();
        void onFailure();
    }
    /**
     * 判断用户是否已登录
     *
     * @param simpleCallback
     */
    public static void checkLogin(SimpleCallback simpleCallback) {
        // When no token is stored, the callback is never run. The stored session is cleared
        // instead and the login screen opened.
        if(isLoggedIn()){
            if (simpleCallback != null) {
                simpleCallback.onProceed();
            }
         }else{
            AppUtils.logoutWithDefaults();
         }
    }

    /**
     * Tokens are stored before HomeAct starts, so the home screen already sees isLoggedIn() as
     * true. The push registration id is saved, event 25 is posted on RxBus, and the login activity
     * is finished.
     */
    public static void onAccountLogin(final RxAppCompatActivity activity, TokenRes tokenRes) {
        MobclickAgent.onEvent(activity, "Dailylogin_0001");
        ToastManager.getInstance().putString("accessToken", tokenRes.getAccessToken());
        ToastManager.getInstance().putString("refreshToken", tokenRes.getRefreshToken());
        ToastManager.getInstance().showToast("登录成功");
        NotificationHandler.saveRegistrationId(PushAgent.getInstance(JDDApplication.getAppContext()).getRegistrationId());

        RxBus.getInstance().post(new JDDEvent(25));
        activity.startActivity(new Intent(activity, HomeAct.class));
        activity.finish();
    }

    /**
     * Stores the session like onAccountLogin but posts event 4 instead of 25. A non-zero giveLeafs
     * opens SprayGoldAct with the amount under "give_leafs". Zero sends the "app.weguessing.sign"
     * ordered broadcast instead.
     */
    public static void onVisitorLogin(final RxAppCompatActivity activity, TokenRes tokenRes, long giveLeafs) {
        MobclickAgent.onEvent(activity, "visitornew_0001");
        ToastManager.getInstance().putString("accessToken", tokenRes.getAccessToken());
        ToastManager.getInstance().putString("refreshToken", tokenRes.getRefreshToken());
        ToastManager.getInstance().showToast("登录成功");
        NotificationHandler.saveRegistrationId(PushAgent.getInstance(JDDApplication.getAppContext()).getRegistrationId());

        JDDEvent event = new JDDEvent(4);
        RxBus.getInstance().post(event);
        if (giveLeafs != 0) {
            Intent intent = new Intent(activity, SprayGoldAct.class);
            intent.putExtra("give_leafs", giveLeafs);
            activity.startActivity(intent);
        } else {
            //直接发送签到
            Intent intent = new Intent();
            intent.setAction("app.weguessing.sign");
            activity.sendOrderedBroadcast(intent, null);
        }
        activity.finish();
    }

    /**
     * True only while a non-empty access token is stored; logout writes "" so this becomes false.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(ToastManager.getInstance().getString("accessToken", ""));
    }

    /**
     * The full URI from getFavoritesUri. It is filled on the
     * first isShortcutExist call and reused for the life of the process.
     */
    private static String favoritesUri = null;
    /**
     * 获取Launcher的authority
     *
     * @param context
     * @return
     */
    public static String getLauncherAuthority(Context context){
        // Looks for a provider guarded by the stock launcher permission. It returns "" when none
        // is found.
        return findLauncherAuthority(context, "com.android.launcher.permission.READ_SETTINGS");
    }

    /**
     * Adds nothing beyond logout().
     */
    public static void logoutWithDefaults() {
        logout();
    }

    /**
     * Sets "addChannel" false so JddH5Act is told to leave the channel number off this URL.
     */
    public static void openH5PageWithoutChannel(Context context, String url) {
        Intent intent = new Intent(context, JddH5Act.class);
        intent.putExtra(JddH5Act.KEY_URL, url);
        // 无需自动带上渠道号
        intent.putExtra("addChannel", false);
        intent.putExtra(JddH5Act.KEY_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void handleJumpAction(Context context, String data, int picType) {
        switch (picType) {
            case 1:
                if (!TextUtils.isEmpty(data) && data.startsWith("weguessing")) {
                    if (data.contains("feedback")) {//进入反馈列表页
                        RechargeFeedBackAct.launch(context);
                    }else if(data.contains("luckpan")){//进入转盘
                        LuckPanAct.launchIfAvailable(context);
                    }else{
                        Uri uri = Uri.parse(data);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(data)) {
                    openH5Page(context, data);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Fire-and-forget event report to the data API; both outcomes are ignored and the no-toast
     * subscriber shows nothing to the user.
     */
    public static void reportBuryingPoint(String eventId) {
        BuryingPoint buryingPoint = new BuryingPoint();
        buryingPoint.setBehaviorEventId(eventId);
        JDDApiService apiService = ServiceFactory.getInstance().createService(
                JDDApiService.class, AppConfig.dataApiUrl);
        apiService.buryingNewPoint(buryingPoint)
                .compose(RxUtils.<Object>defaultSchedulers()).subscribe(new HttpResultNoToastSubscriber<Object>() {
            @Override
            public void onError(Throwable throwable, int code) {

            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    /**
     * Authority is searched in three tiers: the stock launcher permission, then the default home
     * package's own READ_SETTINGS permission, then a fixed name by SDK level.
     */
    public static String getFavoritesUri(Context context) {
        // First, go through the launcher to find its authority
        String authority = getLauncherAuthority(context);

        // Can't find a launcher authority?  Search for one based on the default home
        if (authority == null || authority.trim().equals("")){
            // When no default home is set this returns "", and the searched permission becomes
            // ".permission.READ_SETTINGS".
            String defaultLauncher = getDefaultLauncherPackage(context);
            authority = findLauncherAuthority(context, defaultLauncher + ".permission.READ_SETTINGS");
        }

        // No? Fall back to guessing
        if (TextUtils.isEmpty(authority)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                authority = "com.android.launcher.settings";
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                authority = "com.android.launcher2.settings";
            } else {
                authority = "com.android.launcher3.settings";
            }
        }

        return "content://" + authority + "/favorites?notify=true";
    }

    /**
     * Clears both tokens, so isLoggedIn() turns false. Also ends the Unicorn session, clears the
     * stored user, and logs out the Tencent session if valid. Then it posts event 25 and starts
     * LoginModeAct. NEW_TASK is required because the application context starts it. No running
     * activity is finished here.
     */
    public static void logout() {
        ToastManager.getInstance().putString("accessToken", "");
        ToastManager.getInstance().putString("refreshToken", "");
        Unicorn.logout();
        UserDataStore.getInstance().saveUser(null);
        Tencent tencent = Tencent.createInstance(AppConfig.tencentAppId, JDDApplication.mApp);
        if (tencent.isSessionValid()) {
            tencent.logout(JDDApplication.mApp);
        }
        RxBus.getInstance().post(new JDDEvent(25));
        Intent loginIntent = new Intent(JDDApplication.mApp, LoginModeAct.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JDDApplication.mApp.startActivity(loginIntent);
    }

    /**
     * A null context or empty title returns false without querying. The favorites URI is built
     * once and reused. A row whose title equals the given one counts as existing. Any exception,
     * such as the launcher provider refusing the read, is logged and leaves the result false.
     */
    public static boolean isShortcutExist(Context context, String title) {
        boolean ret = false;

        if (context != null && !TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(favoritesUri)){
                favoritesUri = getFavoritesUri(context);
            }
            ContentResolver resolver = context.getContentResolver();
            try {
                if (TextUtils.isEmpty(favoritesUri)) {
                    ret = false;
                } else {
                    Cursor cursor = resolver.query(Uri.parse(favoritesUri), new String[]{"title", "iconResource"}, "title=?", new String[]{title}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        ret = true;
                    } else {
                        ret = false;
                    }
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                Log.e("isShortCutExist",e.getMessage());
            }
        }
        return ret;
    }

    /**
     * 是否为数字
     * @param str
     * @return
     */
    public static boolean isNumeric(String str){
        // The whole string must be digits, and "*" also accepts zero characters. So "" returns
        // true, "123" true, and "-1" or "1.5" false; null throws from matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public static boolean isDebugChannel(){
        // True only for appVersion "1" or "3".
        return AppConfig.appVersion.equals("1")||AppConfig.appVersion.equals("3");
    }

    /**
     * 根据权限查找Launcher的authority
     */
    public static String findLauncherAuthority(Context context, String permission) {
        // Scans every installed package's providers and returns the first authority whose read or
        // write permission equals the given one and that contains ".launcher.settings". It returns
        // "" for an empty permission, no match, or any exception.
        try {
            if (TextUtils.isEmpty(permission)) {
                return "";
            }
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packageInfos == null) {
                return "";
            }
            for (PackageInfo info : packageInfos) {
                ProviderInfo[] providers = info.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        // 满足读写权限
                        if (permission.equals(provider.readPermission)||permission.equals(provider.writePermission)) {
                            if (!TextUtils.isEmpty(provider.authority) && provider.authority.contains(".launcher.settings")) {
                                return provider.authority;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getDeviceWidth() {
        // Width comes from the stored "deviceWidth", then ScreenInfo, then a fresh display
        // measurement that also fills ScreenInfo's height and density. Whatever is found is
        // stored, so later calls return it without measuring again. A stored 0 counts as missing.
        int deviceWidth = ToastManager.getInstance().getInt("deviceWidth", 0);
        if (deviceWidth == 0) {
            deviceWidth = ScreenInfo.screenWidth;
            if (deviceWidth == 0) {
                WindowManager wm = (WindowManager) JDDApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                deviceWidth = outMetrics.widthPixels;
                ScreenInfo.screenWidth = outMetrics.widthPixels;
                ScreenInfo.screenHeight = outMetrics.heightPixels;
                ScreenInfo.density = outMetrics.density;
            }
            ToastManager.getInstance().putInt("deviceWidth", deviceWidth);
        }
        return deviceWidth;
    }
    public static String getAccessToken(){
        // Returns "" rather than null when no session exists.
        return ToastManager.getInstance().getString("accessToken","");
    }
}
