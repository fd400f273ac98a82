package com.lordavio.game;

import android.app.Application;
import android.content.Context;

import com.lordavio.game.sdk.SdkManager;

public class JDDApplication extends Application {
    public static Application mApp;

    @Override
    public void onCreate() {
        // Set first: SdkManager, AppConfig and the utils read mApp when they load.
        mApp = this;
        super.onCreate();
        SdkManager.getInstance().init();
    }

    public static Context getAppContext() {
        return mApp;
    }
}
