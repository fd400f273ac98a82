package com.qiyukf.unicorn.api;

import android.content.Context;

/**
 * Stand-in for QiYu customer service's Unicorn: there is no service host here, so it keeps the user it
 * is given, and openServiceActivity records the title (getLastOpenedTitle) instead of starting a chat.
 */
public class Unicorn {
    private static YSFUserInfo userInfo;
    private static String lastOpenedTitle;

    /** No service host to connect to: nothing to set up. */
    public static boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastOpenedTitle = title;
    }

    public static void logout() {
        userInfo = null;
    }

    /** The user set by setUserInfo, or null after logout. */
    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    public static String getLastOpenedTitle() {
        return lastOpenedTitle;
    }
}
