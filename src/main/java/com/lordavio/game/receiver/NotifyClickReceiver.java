/*
 * Receives the broadcast sent when the finished-download notification is tapped and installs the
 * APK whose Uri travels in the uri extra; without that extra nothing happens.
 */
package com.lordavio.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lordavio.game.utils.AppUtils;

public class NotifyClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri uri = intent.getParcelableExtra("uri");
        if (uri != null) {
            AppUtils.installApk(context, uri);
        }
    }
}
