package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng analytics' MobclickAgent: there is no analytics host here, so events are
 * recorded in memory (getEvents()) and the page in front is tracked by onResume/onPause.
 */
public class MobclickAgent {
    private static final List<String> events = new ArrayList<>();
    private static String resumedPage;

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static class UMAnalyticsConfig {
        public final Context context;
        public final String appKey;
        public final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }

    /** Only the normal scenario exists here: nothing to switch. */
    public static void setScenarioType(Context context, EScenarioType type) {
    }

    /** No analytics host to connect to: events stay in memory. */
    public static void startWithConfigure(UMAnalyticsConfig configure) {
    }

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onResume(Context context) {
        resumedPage = context.getClass().getName();
    }

    public static void onPause(Context context) {
        resumedPage = null;
    }

    /** The event ids recorded so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    /** The class name of the page between onResume and onPause, or null. */
    public static String getResumedPage() {
        return resumedPage;
    }
}
