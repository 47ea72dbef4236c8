/*
 * Flags an emulator by matching Build fields against known emulator markers, and a single match is
 * enough to return true.
 */
package com.galnelor.doc.util;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测
 */
public class CheckDeviceRealMachine {

    /**
     * 注意：返回 true 表示是模拟器（由 Build 信息判断）
     */
    public static boolean verify(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("sdk")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }
}
