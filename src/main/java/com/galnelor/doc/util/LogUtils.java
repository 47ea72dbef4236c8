/*
 * Passes debug messages straight to android.util.Log under the given tag.
 */
package com.galnelor.doc.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
