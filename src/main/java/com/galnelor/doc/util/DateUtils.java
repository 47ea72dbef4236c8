/*
 * Formats today's date in the default time zone as yyyy-MM-dd, with Locale.US keeping the digits
 * ASCII.
 */
package com.galnelor.doc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 今天，格式 yyyy-MM-dd（与 PickerUtils.showDateDialog 一致）
     */
    public static String getCurDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
