/*
 * Keeps one device id in the private "MEAccount" preferences under "DeviceUUID". The first
 * getDeviceUUID derives it from ANDROID_ID as a name-based UUID, or uses a random UUID when
 * ANDROID_ID is null, and saves it. updateDeviceUUID overwrites it with a random UUID that later
 * reads return. Writes use commit, which completes before returning.
 */
package com.jalnonex.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class UniqueID {
    // 获取游戏内创建的唯一的 DeviceID
    public static String getDeviceUUID() {
        SharedPreferences preferences = Manager.getContext().getApplicationContext().getSharedPreferences("MEAccount", Context.MODE_PRIVATE);
        String deviceID = preferences.getString("DeviceUUID", null);
        if (deviceID == null) {
            deviceID = makeDeviceUUID();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("DeviceUUID", deviceID);
            editor.commit();
        }
        return deviceID;
    }

    public static String updateDeviceUUID() {
        SharedPreferences preferences = Manager.getContext().getApplicationContext().getSharedPreferences("MEAccount", Context.MODE_PRIVATE);
        String deviceID = UUID.randomUUID().toString();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("DeviceUUID", deviceID);
        editor.commit();
        return deviceID;
    }

    // 由 android_id 生成设备唯一标识，取不到时随机生成
    private static String makeDeviceUUID() {
        String deviceId = Settings.Secure.getString(Manager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null)
            return UUID.randomUUID().toString();
        // nameUUIDFromBytes yields a version 3 UUID, so the same ANDROID_ID always gives the same
        // id; getBytes uses the platform default charset.
        return UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
    }

}
