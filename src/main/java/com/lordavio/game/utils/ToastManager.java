/*
 * Combines short toasts, typed getters and setters over one private preferences file, mobile
 * number checking, and app and device info lookups. The singleton instance serves toasts with the
 * application context, preferences and info; the other toast overload and the number check are
 * static.
 */
package com.lordavio.game.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.lordavio.game.JDDApplication;

import java.util.regex.Pattern;

/**
 * 吐司、本地存储(SharedPreferences)、设备信息
 */
public class ToastManager {
    private static final String PREFS_NAME = "JDD_CONFIG";
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static class Holder {
        /**
         * Created on the first getInstance call; class initialization makes this thread-safe
         * without locks.
         */
        private static final ToastManager INSTANCE = new ToastManager();
    }

    public static ToastManager getInstance() {
        return Holder.INSTANCE;
    }

    private ToastManager() {
    }

    public void showToast(String msg) {
        // Uses the application context, so callers need no activity.
        showToast(msg, JDDApplication.mApp);
    }

    public static void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isMobileNumber(String phone) {
        // The second digit must be 3 to 9: an 11-digit number starting with 12 fails, and null
        // returns false.
        return phone != null && MOBILE.matcher(phone).matches();
    }

    private SharedPreferences prefs() {
        // Looked up on every call; each put uses apply(), so writes reach disk in the background.
        return JDDApplication.mApp.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returned as null, which the callers below turn into an empty name or version 0.
            return null;
        }
    }

    public String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 版本号(versionCode)
     */
    public int getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public String getUserAgent() {
        // The VM's default HTTP agent string; null if the property is not set.
        return System.getProperty("http.agent");
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
