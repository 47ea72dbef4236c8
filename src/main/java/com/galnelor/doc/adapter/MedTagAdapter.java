/*
 * Shows each medicine tag string as one small text block at 11sp, scaled by the text size chosen
 * in the settings. It has no click handling.
 */
package com.galnelor.doc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseRecyclerViewAdapter;
import com.galnelor.doc.base.BaseViewHolder;

import butterknife.BindView;

/**
 * 药品标签：每个标签一个小块，放在 FlowLayoutManager 里，一行放不下就换行。
 */
public class MedTagAdapter extends BaseRecyclerViewAdapter<String> {

    public MedTagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_med_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // The row's string goes in as is, so an empty string shows an empty block.
        vh.tvTag.setText(mDataList.get(position));
        setTextSize(vh.tvTag, 11);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_tag)
        TextView tvTag;

        ViewHolder(View view) {
            super(view);
        }
    }
}
