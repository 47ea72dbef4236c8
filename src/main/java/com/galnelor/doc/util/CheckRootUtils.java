/*
 * Decides whether the device looks rooted from two checks, the build tags and then a fixed list of
 * su paths, and stops at the first hit.
 */
package com.galnelor.doc.util;

import android.os.Build;

import java.io.File;

/**
 * root 检测
 */
public class CheckRootUtils {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
    };

    /**
     * 系统用 test-keys 签名，或常见位置存在 su 时为 true
     */
    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        // Only whether each file exists is checked; nothing is run.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
