package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Stand-in for Umeng push's PushAgent: there is no push host here. register() answers a device token
 * made once and kept in preferences; enable/disable set whether push is on; a notification click
 * (handleClick, called by a test or a run) goes to the UHandler set with setNotificationClickHandler.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private final SharedPreferences prefs;
    private UHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    /** One agent per application: a new process (or test) brings a new one. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    /** The device token, or "" before register() answered one. */
    public String getRegistrationId() {
        return prefs.getString("device_token", "");
    }

    public void enable(IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", true).apply();
    }

    public void disable(IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", false).apply();
    }

    /** Whether push is on (enable/disable; on until disabled). */
    public boolean isEnabled() {
        return prefs.getBoolean("enabled", true);
    }

    // The next six only matter to a push host.
    public void onAppStart() {
    }

    public void setMessageChannel(String channel) {
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setMuteDurationSeconds(int seconds) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UHandler handler) {
        clickHandler = handler;
    }

    /** Delivers a click on a notification of msg to the click handler; false if none is set. */
    public boolean handleClick(UMessage msg) {
        if (clickHandler == null) {
            return false;
        }
        clickHandler.handleMessage(context, msg);
        return true;
    }
}
