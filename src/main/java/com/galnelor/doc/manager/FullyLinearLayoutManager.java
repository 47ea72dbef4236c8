/*
 * Layout manager for lists placed inside scrolling pages, so that the list grows to its full
 * height.
 */
package com.galnelor.doc.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that lays out every row, not just the rows that fit in the
 * height it is offered. A list inside a scrolling page (nested scrolling off) is therefore
 * measured as tall as all its rows together, and the page scrolls instead of the list.
 * <p>
 * A plain LinearLayoutManager stops filling at the offered height, which a ScrollView also passes
 * on with its unbounded measure spec, and the list is then cut after the first screen of rows.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /** Room to fill beyond the offered height: more than any list of rows needs. */
    private static final int FILL_ALL = 1 << 28;

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Every row is created and bound in one pass, so memory and layout time grow with the length
     * of the list.
     */
    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // LinearLayoutManager adds this many pixels to the space it fills. 1 << 28 is 268,435,456,
        // far below Integer.MAX_VALUE, so adding a view height to it does not overflow.
        return FILL_ALL;
    }
}
