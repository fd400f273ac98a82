/*
 * Holds the app's global settings as public static fields that are filled in when the class first
 * loads. Service base URLs come from ApiEndpoint values plus a fixed path segment, page URLs are
 * built on h5BaseUrl, and the channel and per-package app ids come from the getter methods. Static
 * fields initialize in declaration order, so a derived field must stay below the field it reads.
 * Because channelId is computed on load, the first use of AppConfig reads JDDApplication.mApp at
 * that moment.
 */
package com.lordavio.game.utils;

import android.content.pm.PackageManager;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.config.ApiEndpoint;

public class AppConfig {
    /**
     * Always 3, because getPlatformType returns a constant.
     */
    public static int platformType = getPlatformType();
    public static String appVersion = "0";
    public static String channelId = getChannelId();
    public static String packageName = "com.lordavio.game";
    public static boolean debugEnabled = false;
    /**
     * Must stay above the page URLs below, which concatenate it during static initialization; if
     * moved below them, they would be built from null and start with "null".
     */
    public static String h5BaseUrl = ApiEndpoint.H5_BASE_URL.getUrl();
    public static String fileApiUrl = ApiEndpoint.FILE_API_URL.getUrl();
    /**
     * Each service URL ends with a trailing slash, so callers append a relative path without a
     * leading one.
     */
    public static String platformApiUrl = (ApiEndpoint.PLATFORM_API_URL.getUrl() + "/app/");
    public static String uicApiUrl = (ApiEndpoint.UIC_API_URL.getUrl() + "/uic/");
    public static String transApiUrl = (ApiEndpoint.TRANS_API_URL.getUrl() + "/trans/");
    public static String shopApiUrl = (ApiEndpoint.SHOP_API_URL.getUrl() + "/shop/");
    public static String opsApiUrl = (ApiEndpoint.OPS_API_URL.getUrl() + "/ops/");
    public static String dataApiUrl = (ApiEndpoint.DATA_API_URL.getUrl() + "/data/");
    public static String createOrderUrl = (h5BaseUrl + "/appnew/#/createOrder");
    public static String shoppingListUrl = (h5BaseUrl + "/appnew/#/shoppingList");
    /**
     * helpUrl and articleUrl end in "/" so an id can be appended directly to the hash route.
     */
    public static String helpUrl = (h5BaseUrl + "/appnew/#/help/");
    public static String userAgreementUrl = (h5BaseUrl + "/agreement/userAgreement.html");
    public static String articleUrl = (h5BaseUrl + "/appnew/#/article/");
    public static String descriptionUrl = (h5BaseUrl + "/appnew/#/fragment/description");
    public static String loadersUrl = (h5BaseUrl + "/appnew/#/loaders");
    public static String rebateRulesUrl = (h5BaseUrl + "/appnew/#/rebate/rules");
    public static String earningsListUrl = (h5BaseUrl + "/appnew/#/earningsList");
    public static String ringUrl = (h5BaseUrl + "/ring");
    /**
     * Both ids are computed once at class load, so later changes to packageName do not affect
     * them.
     */
    public static String wxAppId = getWxAppId();
    public static String tencentAppId = getTencentAppId();
    public static int pageSize = 10;
    public static String launchState = "FIRST";

    public AppConfig() {
    }

    public static int getPlatformType() {
        return 3;
    }

    /**
     * Reads the "UMENG_APPKEY" entry from this application's manifest meta-data.
     */
    public static String getUmengAppKey() {
        try {
            // Without GET_META_DATA metaData is not loaded. A missing
            // package yields "", and a missing key yields null.
            return JDDApplication.getAppContext().getPackageManager().getApplicationInfo(JDDApplication.mApp.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getChannelId() {
        return com.b.a.b.a_2.a(JDDApplication.mApp);
    }

    public static String getWxAppId() {
        // The checks test the literal "com.lordavio.game" rather than the packageName field; none
        // of the substrings occur in it, so the default branch is the one returned.
        if ("com.lordavio.game".contains("wg008")) {
            return "WX_APP_ID_WG008";
        } else if ("com.lordavio.game".contains("wg007")) {
            return "WX_APP_ID_WG007";
        } else if ("com.lordavio.game".contains("wg001")) {
            return "WX_APP_ID_WG001";
        } else if ("com.lordavio.game".contains("jscp")) {
            return "xxxxxxxxxxxxxxxxxx";
        } else if ("com.lordavio.game".contains("wg012")) {
            return "WX_APP_ID_WG012";
        } else {
            return "WX_APP_ID_DEFAULT";
        }
    }

    public static String getTencentAppId() {
        // Same branch order and literal check as getWxAppId, so here too the default branch is
        // returned.
        if ("com.lordavio.game".contains("wg008")) {
            return "xxxxxxxx";
        } else if ("com.lordavio.game".contains("wg007")) {
            return "xxxxxxxx";
        } else if ("com.lordavio.game".contains("wg001")) {
            return "QQ_APP_ID_WG001";
        } else if ("com.lordavio.game".contains("jscp")) {
            return "xxxxxxxx";
        } else if ("com.lordavio.game".contains("wg012")) {
            return "QQ_APP_ID_WG012";
        } else {
            return "QQ_APP_ID_DEFAULT";
        }
    }
}
