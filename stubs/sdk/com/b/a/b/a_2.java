package com.b.a.b;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Stand-in for the channel reader under its obfuscated name: the channel id from the manifest meta-data CHANNEL_ID. */
public final class a_2 {
    private a_2() {
    }

    public static String a(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // aapt stores an all-digit value as an Integer, so it is read as an Object.
            Object channel = meta == null ? null : meta.get("CHANNEL_ID");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
