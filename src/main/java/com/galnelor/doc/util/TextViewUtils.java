/*
 * Builds "key：value" text in which only the key and its full-width colon take the secondary font
 * color.
 */
package com.galnelor.doc.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.galnelor.doc.R;

/**
 * TextView 文本工具
 */
public class TextViewUtils {

    /**
     * "key：value"，key 部分为次要字体颜色
     */
    public static CharSequence getKeyValueInfoSpan(Context context, String key, String value) {
        return SpanStringUtils.getBuilder("")
                .append(context, key + "：")
                .setForegroundColor(ContextCompat.getColor(context, R.color.color_mid_font))
                .append(context, value)
                .create(context);
    }
}
