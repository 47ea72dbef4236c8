/*
 * Keeps a single RadioButton checked across nested layouts. onFinishInflate walks the whole child
 * tree once and attaches mChildListener to every RadioButton. When a button becomes checked, the
 * listener records its id and walks the tree again to uncheck the rest.
 */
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
 */
public class MultiLineRadioGroup extends LinearLayout {
    private int mCheckedId = -1;

    private final CompoundButton.OnCheckedChangeListener mChildListener = (button, isChecked) -> {
        // The uncheck events caused by the second walk fail isChecked and are ignored, which keeps
        // the listener from looping.
        if (isChecked && button.getId() != mCheckedId) {
            mCheckedId = button.getId();
            visit(this, button);
        }
    };

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Buttons added after inflation get no listener and take no part in the group.
        visit(this, null);
    }

    /** Listens to every button (checked == null), or unchecks all but checked. */
    private void visit(ViewGroup group, CompoundButton checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && checked == null) {
                ((RadioButton) child).setOnCheckedChangeListener(mChildListener);
            } else if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                visit((ViewGroup) child, checked);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        // This stays -1 until a button is checked after onFinishInflate, so a button already
        // checked in the layout file is not counted.
        return mCheckedId;
    }
}
