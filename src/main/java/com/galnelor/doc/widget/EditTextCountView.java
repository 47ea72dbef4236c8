/*
 * Builds an EditText above a count label in code. A TextWatcher calls updateCount after every
 * edit, and setLength changes both the input filter and mMaxLength, so the label always shows the
 * current length against the current limit.
 */
package com.galnelor.doc.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带字数统计的输入框：一个 EditText，右下角显示 "已输入/上限"。
 * The limit is 200 unless the code calls setLength. Text set before the limit is kept as it is.
 */
public class EditTextCountView extends LinearLayout {
    private final EditText mEt;
    private final TextView mTvCount;
    /**
     * This is zero until the constructor's setLength call sets the default.
     */
    private int mMaxLength;

    public EditTextCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mEt = new EditText(context);
        mEt.setGravity(Gravity.TOP | Gravity.START);
        mEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvCount = new TextView(context);
        mTvCount.setTextColor(Color.GRAY);
        mTvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvCount.setGravity(Gravity.END);

        // Zero height with weight 1 lets the input take all the height left above the count line.
        addView(mEt, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mTvCount, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        // Sets the default limit and draws the first count, "0/200".
        setLength(200);
    }

    public void setLength(int maxLength) {
        mMaxLength = maxLength;
        // This replaces every filter on the input. The filter limits only new input, so existing
        // text longer than a new limit stays and the label can read "250/120".
        mEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        updateCount();
    }

    public void setEtText(String text) {
        // setText passes through the length filter, so text over the limit is cut; the cursor then
        // moves to the end of what is kept.
        mEt.setText(text == null ? "" : text);
        mEt.setSelection(mEt.length());
    }

    public String getText() {
        return mEt.getText().toString();
    }

    private void updateCount() {
        mTvCount.setText(mEt.length() + "/" + mMaxLength);
    }
}
