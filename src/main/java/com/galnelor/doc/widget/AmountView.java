package com.galnelor.doc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量步进器：减号、数量、加号。
 * The minus button stops at 1, or at 0 after setCanSetZero(true). The plus button has no upper
 * stop. setmAmount shows the value it is given as-is, so a 0 from the server still shows as 0 on
 * a row that does not allow 0; minus then does nothing and plus goes to 1.
 */
public class AmountView extends LinearLayout {
    private int mAmount = 1;
    private boolean mCanSetZero;
    private final TextView mTvMinus;
    private final TextView mTvAmount;
    private final TextView mTvPlus;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mTvMinus = addBox("-", 40);
        mTvAmount = addBox("", 80);
        mTvPlus = addBox("+", 40);
        mTvMinus.setOnClickListener(v -> {
            if (mAmount > minAmount()) {
                setmAmount(mAmount - 1);
            }
        });
        mTvPlus.setOnClickListener(v -> setmAmount(mAmount + 1));
        setmAmount(mAmount);
    }

    private TextView addBox(String text, int widthDp) {
        float density = getResources().getDisplayMetrics().density;
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.DKGRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(Math.max(1, (int) density), Color.LTGRAY);
        tv.setBackground(border);
        addView(tv, new LayoutParams((int) (widthDp * density), (int) (40 * density)));
        return tv;
    }

    private int minAmount() {
        return mCanSetZero ? 0 : 1;
    }

    public void setCanSetZero(boolean canSetZero) {
        mCanSetZero = canSetZero;
        setmAmount(mAmount);
    }

    public void setmAmount(int amount) {
        mAmount = amount;
        mTvAmount.setText(String.valueOf(amount));
        mTvMinus.setEnabled(amount > minAmount());
        mTvMinus.setTextColor(amount > minAmount() ? Color.DKGRAY : Color.LTGRAY);
    }

    public int getmAmount() {
        return mAmount;
    }
}
