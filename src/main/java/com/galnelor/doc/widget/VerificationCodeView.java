package com.galnelor.doc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnelor.doc.R;

/**
 * 验证码输入框：一排 6 个数字格子，由一个透明的 EditText 接收键盘输入。
 * When the sixth digit is typed the listener gets the whole code. A layout that gives
 * android:inputType="numberPassword" shows dots instead of the digits.
 */
public class VerificationCodeView extends FrameLayout {
    private static final int CODE_LENGTH = 6;

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }

    private final EditText mEt;
    private final TextView[] mBoxes = new TextView[CODE_LENGTH];
    private final boolean mPassword;
    private OnCodeFinishListener mOnCodeFinishListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.inputType});
        int inputType = a.getInt(0, InputType.TYPE_CLASS_NUMBER);
        a.recycle();
        mPassword = (inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
                == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        float density = getResources().getDisplayMetrics().density;
        int boxHeight = (int) (46 * density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, boxHeight, 1f);
            lp.leftMargin = lp.rightMargin = (int) (4 * density);
            row.addView(box, lp);
            mBoxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, boxHeight));

        mEt = new EditText(context);
        mEt.setInputType(mPassword ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_NUMBER);
        mEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mEt.setTextColor(Color.TRANSPARENT);
        mEt.setBackgroundColor(Color.TRANSPARENT);
        mEt.setCursorVisible(false);
        mEt.setLongClickable(false);
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits();
                if (s.length() == CODE_LENGTH && mOnCodeFinishListener != null) {
                    mOnCodeFinishListener.onComplete(s.toString());
                }
            }
        });
        addView(mEt, new LayoutParams(LayoutParams.MATCH_PARENT, boxHeight));
        showDigits();
    }

    private void showDigits() {
        String code = mEt.getText().toString();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < CODE_LENGTH; i++) {
            String digit = i < code.length() ? String.valueOf(code.charAt(i)) : "";
            mBoxes[i].setText(mPassword && !digit.isEmpty() ? "●" : digit);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setCornerRadius(4 * density);
            // The box the next digit goes into is drawn in the primary color.
            border.setStroke(Math.max(1, (int) density), ContextCompat.getColor(getContext(),
                    i == code.length() ? R.color.colorPrimary : R.color.color_dark_gray));
            mBoxes[i].setBackground(border);
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mOnCodeFinishListener = listener;
    }

    public String getResult() {
        return mEt.getText().toString();
    }

    public void clearInput() {
        mEt.setText("");
    }
}
