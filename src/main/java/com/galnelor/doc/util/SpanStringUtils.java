/*
 * Builds styled text in pieces. The builder keeps one SpannableStringBuilder and mStart, the
 * offset where the last appended piece begins. Each set* call adds a span from mStart to the
 * current end, so it styles only that piece.
 */
package com.galnelor.doc.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * 富文本拼接：每个 append 开始一段，之后的 set* 作用于最后 append 的那一段，可叠加
 */
public class SpanStringUtils {

    public static Builder getBuilder(String text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder mBuilder;
        private int mStart;

        private Builder(String text) {
            mBuilder = new SpannableStringBuilder(StringUtils.strSafe(text));
            // The initial text is never a span target, because mStart points past it until the
            // first append.
            mStart = mBuilder.length();
        }

        public Builder append(Context context, String text) {
            // For example, starting from "" and appending "a：" gives the piece [0,2); appending
            // "b" then moves mStart to 2, so later spans cover only "b".
            mStart = mBuilder.length();
            mBuilder.append(StringUtils.strSafe(text));
            return this;
        }

        public Builder setBold() {
            return span(new StyleSpan(Typeface.BOLD), 0);
        }

        public Builder setProportion(float proportion) {
            return span(new RelativeSizeSpan(proportion), 0);
        }

        public Builder setForegroundColor(int color) {
            return span(new ForegroundColorSpan(color), 0);
        }

        /**
         * 点击 span 优先级较高，先于其他 span 绘制，这样同一段设置的前景色盖过链接色
         */
        public Builder setClickSpan(ClickableSpan clickableSpan) {
            return span(clickableSpan, 1 << Spanned.SPAN_PRIORITY_SHIFT);
        }

        /**
         * This returns the live builder rather than a copy, so further calls on this Builder still
         * change it.
         */
        public SpannableStringBuilder create(Context context) {
            return mBuilder;
        }

        private Builder span(Object span, int priority) {
            mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE | priority);
            return this;
        }
    }
}
