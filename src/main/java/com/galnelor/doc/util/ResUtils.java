/*
 * Resolves resources through the Application context, so these helpers work without an Activity
 * but use the application's theme rather than an Activity's.
 */
package com.galnelor.doc.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.galnelor.doc.common.MyApplication;

/**
 * 资源工具，通过 Application 取资源
 */
public class ResUtils {

    /**
     * R.color.* 转为颜色值
     */
    public static int getColor(int colorResId) {
        return ContextCompat.getColor(MyApplication.getApplication(), colorResId);
    }

    /**
     * drawable 或 color 资源都可以，color 得到 ColorDrawable
     */
    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(MyApplication.getApplication(), resId);
    }

    public static String getText(int stringResId) {
        // An id that is not a string resource throws Resources.NotFoundException.
        return MyApplication.getApplication().getString(stringResId);
    }
}
