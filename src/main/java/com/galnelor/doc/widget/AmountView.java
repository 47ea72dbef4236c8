/*
 * Builds its three boxes in code when inflated. Both buttons change mAmount only through
 * setmAmount, which also refreshes the middle text.
 */
package com.galnelor.doc.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量步进器：减号、数量、加号。减号停在1，setCanSetZero(true)后停在0；加号不设上限。
 */
public class AmountView extends LinearLayout {
    private int mAmount = 1;
    private boolean mCanSetZero;
    private final TextView mTvMinus;
    private final TextView mTvAmount;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mTvMinus = addBox("-", 40);
        mTvAmount = addBox("", 80);
        mTvMinus.setOnClickListener(v -> {
            // The floor is checked before stepping: without canSetZero a value of 1 stays 1, and
            // with it 0 stays 0.
            if (mAmount > (mCanSetZero ? 0 : 1)) {
                setmAmount(mAmount - 1);
            }
        });
        addBox("+", 40).setOnClickListener(v -> setmAmount(mAmount + 1));
        setmAmount(mAmount);
    }

    private TextView addBox(String text, int widthDp) {
        // Sizes are given in dp, so a 40dp box at density 2.0 is 80 pixels wide.
        float density = getResources().getDisplayMetrics().density;
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setBackgroundColor(Color.LTGRAY);
        addView(tv, new LayoutParams((int) (widthDp * density), (int) (40 * density)));
        return tv;
    }

    public void setCanSetZero(boolean canSetZero) {
        mCanSetZero = canSetZero;
    }

    /**
     * This sets the value without the floor check, so callers can show any number, including one
     * below the minus button's floor.
     */
    public void setmAmount(int amount) {
        mAmount = amount;
        mTvAmount.setText(String.valueOf(amount));
    }

    public int getmAmount() {
        return mAmount;
    }
}
