/*
 * Draws six bordered boxes and lays a transparent, cursorless numeric EditText of the same height
 * on top of them. The EditText takes the key input, and the boxes only mirror, as dots, how many
 * digits it holds. On every change the TextWatcher redraws all the boxes. Once the text reaches
 * six characters, the watcher hands it to the listener set by setOnCodeFinishListener. getResult
 * reads the EditText directly, and clearInput empties it, which through the watcher blanks every
 * box.
 */
package com.galnelor.doc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 密码输入框：一排 6 个格子（显示圆点），由一个透明的 EditText 接收键盘输入。
 */
public class VerificationCodeView extends FrameLayout {
    private static final int CODE_LENGTH = 6;

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }

    private final EditText mEt;
    private final TextView[] mBoxes = new TextView[CODE_LENGTH];
    private OnCodeFinishListener mOnCodeFinishListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and multiplied by the density. At density 3 a box is 138 px tall
        // and has 12 px side margins.
        float density = getResources().getDisplayMetrics().density;
        int boxHeight = (int) (46 * density);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            mBoxes[i] = new TextView(context);
            mBoxes[i].setGravity(Gravity.CENTER);
            mBoxes[i].setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            // The stroke is at least one pixel, even when the density is below 1.
            border.setStroke(Math.max(1, (int) density), Color.GRAY);
            mBoxes[i].setBackground(border);
            // A width of 0 with weight 1 splits the row's width equally among the six boxes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, boxHeight, 1);
            lp.leftMargin = lp.rightMargin = (int) (4 * density);
            row.addView(mBoxes[i], lp);
        }
        addView(row);

        mEt = new EditText(context);
        mEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the text at six characters, so the completion check below fires
        // on reaching six and never sees more.
        mEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mEt.setTextColor(Color.TRANSPARENT);
        mEt.setBackgroundColor(Color.TRANSPARENT);
        mEt.setCursorVisible(false);
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every box is rewritten on each change, so deletions blank trailing boxes too.
                // With three digits, boxes 0–2 show a dot and boxes 3–5 are empty.
                for (int i = 0; i < CODE_LENGTH; i++) {
                    mBoxes[i].setText(i < s.length() ? "●" : "");
                }
                // This runs on every change that leaves exactly six characters. If no listener is
                // set, input still works but nothing is reported.
                if (s.length() == CODE_LENGTH && mOnCodeFinishListener != null) {
                    mOnCodeFinishListener.onComplete(s.toString());
                }
            }
        });
        // The EditText is added after the row, so it lies on top and receives the touches.
        addView(mEt, new LayoutParams(LayoutParams.MATCH_PARENT, boxHeight));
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
