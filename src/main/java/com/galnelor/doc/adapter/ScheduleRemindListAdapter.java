/*
 * Renders schedule reminders as rows showing the title and the reminder time, with optional edit
 * and delete buttons, and reports taps through one shared OnItemClickListener. The constructor's
 * showEdit flag decides, for the adapter's lifetime, whether those buttons appear at all. Each
 * item's canEdit and canDelete values then decide whether a shown button reacts. Every callback
 * passes the tapped view, the holder's current adapter position and one of the TAG constants, so a
 * single listener can tell edit, delete and detail taps apart.
 */
package com.galnelor.doc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseRecyclerViewAdapter;
import com.galnelor.doc.base.BaseViewHolder;
import com.galnelor.doc.entity.response.FuScheduleListRespEntity;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.util.StringUtils;

public class ScheduleRemindListAdapter extends BaseRecyclerViewAdapter<FuScheduleListRespEntity.Remind> {

    /**
     * Optional. Every click handler checks it for null, so taps do nothing until
     * setOnItemClickListener has been called.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Sent as the third argument of onItemClick. The three values differ so that the listener can
     * switch on them.
     */
    public static final int TAG_EDIT = 1;
    public static final int TAG_DELETE = 2;
    public static final int TAG_DETAIL = 3;
    private boolean mShowEdit;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * mContext is the base adapter's field and is used here to inflate each row.
     */
    public ScheduleRemindListAdapter(Context mContext, boolean showEdit) {
        this.mContext = mContext;
        mShowEdit = showEdit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_reminder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FuScheduleListRespEntity.Remind datum = getDataList().get(position);
        ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.mTvTitle.setText(datum.getSchTitle());
        itemHolder.mTvRemindTime.setText("提醒时间："+datum.getRemindDatetime());
        // With editing enabled, both buttons are always visible. Only an item whose flag is
        // exactly "Y" gets a click handler, so any other value, including a missing one, leaves a
        // visible button that does nothing.
        if(mShowEdit){
            itemHolder.mTvEdit.setVisibility(View.VISIBLE);
            if (StringUtils.equals(datum.getCanEdit(), "Y")) {
                itemHolder.mTvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // The position is read when the click happens rather than captured
                            // from the bind's position argument. It therefore stays correct after
                            // items move, and RecyclerView reports NO_POSITION (-1) for a row that
                            // has already been removed.
                            mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), TAG_EDIT);
                        }
                    }
                });
            } else {
                // A reused row must not keep the listener of the item it showed before.
                itemHolder.mTvEdit.setOnClickListener(null);
            }

            itemHolder.mTvDelete.setVisibility(View.VISIBLE);
            if (StringUtils.equals(datum.getCanDelete(), "Y")) {
                itemHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), TAG_DELETE);
                        }
                    }
                });
            } else {
                itemHolder.mTvDelete.setOnClickListener(null);
            }
        }else {
            // Hidden buttons keep any listeners an earlier bind gave them, but views set to GONE
            // receive no taps.
            itemHolder.mTvEdit.setVisibility(View.GONE);
            itemHolder.mTvDelete.setVisibility(View.GONE);
        }

        // The whole row always reports TAG_DETAIL, whatever the edit setting.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), TAG_DETAIL);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_remind_time)
        TextView mTvRemindTime;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_edit)
        TextView mTvEdit;
        @BindView(R.id.tv_delete)
        TextView mTvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
