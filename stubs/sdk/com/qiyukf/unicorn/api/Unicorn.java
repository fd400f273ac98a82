package com.qiyukf.unicorn.api;

import android.content.Context;

/**
 * Stand-in for QiYu customer service's Unicorn: there is no service host here, so it keeps the
 * user it is given, and openServiceActivity records what was opened (title and source,
 * see getLastOpenedTitle/getLastOpenedSource) instead of starting a chat screen.
 */
public class Unicorn {
    private static YSFUserInfo userInfo;
    private static String lastOpenedTitle;
    private static ConsultSource lastOpenedSource;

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
        lastOpenedSource = source;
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

    public static ConsultSource getLastOpenedSource() {
        return lastOpenedSource;
    }
}
