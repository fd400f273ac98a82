/*
 * Returns a random UUID made on the first request and kept in private preferences, so later calls
 * get the same value.
 */
package com.lordavio.game.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识：首次生成的uuid，保存在本地
 */
public class DeviceIdHelper {
    private static final String KEY_UUID = "device_uuid";
    private final SharedPreferences prefs;

    public DeviceIdHelper(Context context) {
        prefs = context.getSharedPreferences("DEVICE_ID", Context.MODE_PRIVATE);
    }

    public String getDeviceUuid() {
        String uuid = prefs.getString(KEY_UUID, null);
        // On the first call nothing is stored yet, so a new UUID is made and saved with apply(),
        // which writes to disk in the background.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
