/*
 * Null-tolerant string helpers that treat null and "" alike; whitespace is never trimmed.
 */
package com.galnelor.doc.util;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 变为 ""，其他原样返回
     */
    public static String strSafe(String s) {
        return s == null ? "" : s;
    }

    public static boolean isEmpty(String s) {
        // A string of only spaces is not empty here.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * 两边都可以为 null，两个 null 相等
     */
    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * value 为空时返回 defaultValue
     */
    public static String isEmptyDefaultValue(String value, String defaultValue) {
        // For example, ("", "无") and (null, "无") both give "无", while (" ", "无") gives " ".
        return isEmpty(value) ? defaultValue : value;
    }

    /**
     * 输入框的内容，原样返回（不去空格）
     */
    public static String getEditText(EditText et) {
        return et.getText().toString();
    }

    public static String getTextView(TextView tv) {
        return tv.getText().toString();
    }

    /**
     * 用 separator 连接各项，分隔符只在两项之间
     */
    public static String strJoin(List<String> items, String separator) {
        // For example, ["a", "b", "c"] joined with "、" gives "a、b、c", and a single item comes back
        // with no separator.
        return TextUtils.join(separator, items);
    }
}
