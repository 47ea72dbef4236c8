/*
 * Lists visit summaries as date-and-content rows. A tap reports the row's position at tap time to
 * the listener set with setmOnItemClickListener. Null dates or contents go through strSafe before
 * they are shown.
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
import com.galnelor.doc.entity.response.SummaryList;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.util.StringUtils;

import butterknife.BindView;

/**
 * 就诊小结：日期和内容，点击一条报告其位置（tag 0）。
 */
public class SummaryAdapter extends BaseRecyclerViewAdapter<SummaryList> {

    private OnItemClickListener mOnItemClickListener;

    public SummaryAdapter(Context context) {
        mContext = context;
    }

    /**
     * Until this is called, taps on rows are ignored.
     */
    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_summary, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        SummaryList summary = mDataList.get(position);
        vh.tvDate.setText(StringUtils.strSafe(summary.getSummaryDate()));
        vh.tvContent.setText(StringUtils.strSafe(summary.getSummaryContent()));
        // getAdapterPosition is read on tap; if the row is being removed it can be
        // RecyclerView.NO_POSITION (-1), which the listener receives as is.
        vh.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), 0);
            }
        });
        // The date is smaller than the content, 13 against 15 sp before the text size chosen in
        // the settings is applied.
        setTextSize(vh.tvDate, 13);
        setTextSize(vh.tvContent, 15);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_content)
        TextView tvContent;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
