package com.galnelor.doc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 多行单选组：RadioButton 可以放在几行（嵌套的布局）里，始终只有一个被选中。
 * Buttons checked from code (setChecked) or by a tap uncheck the others. With none checked,
 * getCheckedRadioButtonId returns -1.
 */
public class MultiLineRadioGroup extends LinearLayout {
    private int mCheckedId = -1;
    private boolean mUpdating;

    private final CompoundButton.OnCheckedChangeListener mChildListener = (button, isChecked) -> {
        if (mUpdating) {
            return;
        }
        if (isChecked) {
            mCheckedId = button.getId();
            mUpdating = true;
            uncheckOthers(MultiLineRadioGroup.this, button);
            mUpdating = false;
        } else if (button.getId() == mCheckedId) {
            mCheckedId = -1;
        }
    };

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watchButtons(this);
    }

    private void watchButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton rb = (RadioButton) child;
                rb.setOnCheckedChangeListener(mChildListener);
                if (rb.isChecked()) {
                    mChildListener.onCheckedChanged(rb, true);
                }
            } else if (child instanceof ViewGroup) {
                watchButtons((ViewGroup) child);
            }
        }
    }

    private void uncheckOthers(ViewGroup group, CompoundButton checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }
}
