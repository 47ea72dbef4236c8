/*
 * Reads two pieces of device state: whether the JVM proxy system properties are set, and an
 * identifier for this install. getUniqueId prefers the system ANDROID_ID and falls back to a
 * random UUID only when that is empty.
 */
package com.galnelor.doc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.galnelor.doc.common.MyApplication;

import java.util.UUID;

/**
 * 应用、设备信息
 */
public class AppUtils {

    private static final String SP_NAME = "app_device";
    private static final String KEY_UUID = "uuid";

    /**
     * 系统设置了 HTTP 代理（主机和端口）时为 true
     */
    public static boolean isWifiProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Both properties must be non-empty, and a port of "-1" counts as no proxy.
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !"-1".equals(port);
    }

    /**
     * 设备 ANDROID_ID；取不到时用保存下来的 UUID
     */
    public static String getUniqueId() {
        Context context = MyApplication.getApplication();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        id = sp.getString(KEY_UUID, null);
        // The UUID is created once and saved in the "app_device" preferences, so later calls
        // return the same value until the app's data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, id).apply();
        }
        return id;
    }
}
