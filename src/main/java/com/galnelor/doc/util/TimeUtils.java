/*
 * Shortens the server's time text by dropping the seconds, and returns anything it cannot parse
 * unchanged.
 */
package com.galnelor.doc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 服务端的 yyyy-MM-dd HH:mm:ss 显示为 yyyy-MM-dd HH:mm，无法解析的原样返回
     */
    public static String formatFollowUpRegTime(String registerDateTime) {
        if (StringUtils.isEmpty(registerDateTime)) {
            // null comes back as "".
            return StringUtils.strSafe(registerDateTime);
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Strict parsing rejects out-of-range fields such as hour 25 instead of rolling them
            // into the next day.
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(in.parse(registerDateTime));
        } catch (ParseException e) {
            return registerDateTime;
        }
    }
}
