/*
 * Holds rows in its own ArrayList and notifies RecyclerView after each change. setTextSize reads
 * the settings scale through mContext, so subclasses must set mContext before any bind.
 */
package com.galnelor.doc.base;

import android.support.v7.widget.RecyclerView;
import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: keeps its own copy of the rows.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected ArrayList<T> mDataList = new ArrayList<>();

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * affect it; null clears the list.
     */
    public void setDataList(List<T> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it need a notify call to show.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    public void addAll(List<T> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows that moved up: with five rows, removing position 1 leaves four, so
        // positions 1 to 3 are refreshed.
        notifyItemRangeChanged(position, mDataList.size() - position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /** Sets the base size in sp, scaled by the size chosen in the settings. */
    public void setTextSize(TextView tv, int sizeSp) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp * BaseActivity.getTextScale(mContext));
    }
}
