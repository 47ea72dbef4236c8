/*
 * Small dialog helpers that report the user's choice as a string through OnSelectListener.
 */
package com.galnelor.doc.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择器
 */
public class PickerUtils {

    public interface OnSelectListener {
        void onSelect(String value);
    }

    /**
     * 性别单选（男/女），current 为当前选中项
     */
    public static void selectSex(Context context, String current, OnSelectListener listener) {
        String[] items = {"男", "女"};
        new AlertDialog.Builder(context)
                .setTitle("选择性别")
                .setSingleChoiceItems(items, Arrays.asList(items).indexOf(current), (dialog, which) -> {
                    // The dialog closes on the first tap, with no confirm step, and the listener
                    // receives the label itself.
                    dialog.dismiss();
                    listener.onSelect(items[which]);
                })
                .show();
    }

    /**
     * 日期选择，从 current（yyyy-MM-dd，无法解析时为今天）开始，回调 yyyy-MM-dd
     */
    public static void showDateDialog(Context context, String current, OnSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Locale.US keeps parsing independent of the device language, and a failed parse
            // leaves the calendar at the current time.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(current));
        } catch (ParseException e) {
            // 从今天开始
        }
        new DatePickerDialog(context, (view, year, month, dayOfMonth) ->
                listener.onSelect(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .show();
    }
}
