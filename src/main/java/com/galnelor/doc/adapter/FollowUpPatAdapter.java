/*
 * Lists follow-up patients with avatar, name, sex and age, a reminder count and a schedule day
 * count, and forwards row taps to an optional OnItemClickListener with code 1. The avatar
 * placeholder is chosen from the sex id, and each row is read from mDataList held by the base
 * adapter.
 */
package com.galnelor.doc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseRecyclerViewAdapter;
import com.galnelor.doc.base.BaseViewHolder;
import com.galnelor.doc.entity.response.FollowUpPatient;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.util.ImageLoadUtils;
import com.galnelor.doc.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import butterknife.BindView;

public class FollowUpPatAdapter extends BaseRecyclerViewAdapter<FollowUpPatient> {

    private OnItemClickListener mOnItemClickListener;

    /**
     * The click handler reads this field when a click happens, so a listener set after binding
     * still gets taps, and with none set taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public FollowUpPatAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_follow_up_patient_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        FollowUpPatient patient = mDataList.get(position);
        // Only the sex id "Man" picks the male placeholder image, and any other value, null
        // included, gets the female one.
        ImageLoadUtils.loadRoundImage(mContext,
                patient.getImgUrl(), vh.ivAvatar,
                TextUtils.equals(patient.getPatientLinkSexId(), "Man") ?
                        R.mipmap.img_user_man : R.mipmap.img_user_woman);
        vh.tvPatientName.setText(StringUtils.strSafe(patient.getPatientLinkName()));
        // For example, sex name 男 and age 45 give 男,45岁.
        vh.tvPatientInfo.setText(StringUtils.strSafe(patient.getPatientLinkSexName()) +
                "," + StringUtils.strSafe(patient.getPatientLinkAge()) + "岁");
        vh.tvRemindCount.setText(patient.getFuSchNum());
        // For example, a day count of 3 shows as 3天.
        vh.tvRecentSchedule.setText(patient.getSchDayNum() + "天");
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mOnItemClickListener != null) {
                    // The position is read at click time, and 1 is the only action code this
                    // adapter sends.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), 1);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_patient_name)
        TextView tvPatientName;
        @BindView(R.id.tv_patient_info)
        TextView tvPatientInfo;
        @BindView(R.id.tv_remind_count)
        TextView tvRemindCount; // 提醒次数
        @BindView(R.id.tv_recent_schedule)
        TextView tvRecentSchedule;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
