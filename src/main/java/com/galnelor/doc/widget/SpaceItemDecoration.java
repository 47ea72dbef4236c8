/*
 * Gives every item the same margins, converted from dp to pixels each time offsets are requested.
 */
package com.galnelor.doc.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项间距：每一项四周留出的空白，依次为左、上、右、下，单位 dp。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = parent.getResources().getDisplayMetrics().density;
        // The cast truncates, so 5dp at density 1.5 becomes 7 pixels, not 8. Neighbouring items
        // add their gaps, so bottom 4 and top 4 leave 8dp between two rows.
        outRect.set((int) (mLeft * density), (int) (mTop * density), (int) (mRight * density), (int) (mBottom * density));
    }
}
