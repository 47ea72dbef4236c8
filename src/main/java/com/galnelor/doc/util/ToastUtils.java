/*
 * Shows a short toast through the Application context, so callers need no Activity.
 */
package com.galnelor.doc.util;

import android.widget.Toast;

import com.galnelor.doc.common.MyApplication;

/**
 * Toast 工具，不需要 Activity
 */
public class ToastUtils {

    public static void showShort(String msg) {
        Toast.makeText(MyApplication.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
