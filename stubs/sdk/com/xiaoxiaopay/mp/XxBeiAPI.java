package com.xiaoxiaopay.mp;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the XiaoBei pay SDK's XxBeiAPI: a billing stand-in with no pay host; every payment stays unpaid. */
public class XxBeiAPI {

    public interface PayCallback {
        void onPayResult(String mchOrderNo, boolean paid);
    }

    /** No pay host to set up. */
    public static void initSDK(Application application, String key, boolean debug, QuerySign sign) {
    }

    /** Answers on the main thread: unpaid. */
    public static void pay(Activity activity, final String mchOrderNo, int amount, final PayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(mchOrderNo, false);
            }
        });
    }
}
