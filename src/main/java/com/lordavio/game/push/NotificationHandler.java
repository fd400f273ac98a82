/*
 * Static push helpers: one stores the registration id, the other routes a notification click to an
 * H5 page or HomeAct.
 */
package com.lordavio.game.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lordavio.game.act.HomeAct;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.LogUtils;
import com.lordavio.game.utils.ToastManager;
import com.umeng.message.entity.UMessage;

/**
 * 友盟推送：注册id、通知栏点击
 */
public class NotificationHandler {
    private static final String KEY_REGISTRATION_ID = "registrationId";

    /**
     * 登录后保存推送注册id
     */
    public static void saveRegistrationId(String registrationId) {
        LogUtils.logInfo("youmeng_token", registrationId);
        // A null or empty id is logged but not stored, so any id saved earlier is kept.
        if (!TextUtils.isEmpty(registrationId)) {
            ToastManager.getInstance().putString(KEY_REGISTRATION_ID, registrationId);
        }
    }

    /**
     * 点击通知：go_url 打开消息的H5链接，custom 是链接时也打开H5，否则打开首页
     */
    public static void handleClick(Context context, UMessage message) {
        String url = "go_url".equals(message.after_open) ? message.url : message.custom;
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            AppUtils.openH5Page(context, url);
        } else {
            Intent intent = new Intent(context, HomeAct.class);
            // The flag lets startActivity work with a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
