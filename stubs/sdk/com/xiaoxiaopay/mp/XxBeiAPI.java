package com.xiaoxiaopay.mp;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the XiaoBei pay SDK's XxBeiAPI: a billing stand-in with no pay host. It keeps the app
 * key and answers every payment as unpaid, unless a test's own call has marked that order paid.
 */
public class XxBeiAPI {
    private static String appKey;
    private static final Set<String> paidOrders = new HashSet<>();

    public interface PayCallback {
        void onPayResult(String mchOrderNo, boolean paid);
    }

    public static void initSDK(Application application, String key, boolean debug, QuerySign sign) {
        appKey = key;
    }

    /** The app key given to initSDK, or null before it. */
    public static String getAppKey() {
        return appKey;
    }

    /** Answers on the main thread: unpaid, unless a test marked the order paid. */
    public static void pay(Activity activity, final String mchOrderNo, int amount, final PayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(mchOrderNo, paidOrders.contains(mchOrderNo));
            }
        });
    }

    /** For a test's own call only. */
    public static void markPaidForTest(String mchOrderNo) {
        paidOrders.add(mchOrderNo);
    }
}
