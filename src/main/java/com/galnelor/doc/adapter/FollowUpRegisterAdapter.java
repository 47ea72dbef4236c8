/*
 * Shows follow-up registration requests as cards with avatar, name, a sex and age line, diagnosis,
 * visit description and a formatted apply time, and forwards row taps to an optional listener with
 * code 1. The sex and age line changes with which of its two parts are present. The apply time
 * text comes from TimeUtils.formatFollowUpRegTime.
 */
package com.galnelor.doc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseRecyclerViewAdapter;
import com.galnelor.doc.base.BaseViewHolder;
import com.galnelor.doc.entity.response.FollowUpRegister;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.util.ImageLoadUtils;
import com.galnelor.doc.util.StringUtils;
import com.galnelor.doc.util.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import butterknife.BindView;

public class FollowUpRegisterAdapter extends BaseRecyclerViewAdapter<FollowUpRegister> {

    private OnItemClickListener mOnItemClickListener;

    public FollowUpRegisterAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_follow_up_register, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FollowUpRegister data = mDataList.get(position);
        ViewHolder vh = (ViewHolder) holder;
        // Only the sex id "Man" selects the male placeholder, and every other value selects the
        // female one.
        ImageLoadUtils.loadRoundImage(mContext,
                data.getImgUrl(),
                vh.mIvAvatar, StringUtils.
                        equals(data.getPatientLinkSexId(), "Man") ?
                        R.mipmap.img_user_man :
                        R.mipmap.img_user_woman);
        vh.mTvPatientName.setText(StringUtils.strSafe(data.getPatientLinkName()));
        String age = StringUtils.strSafe(data.getPatientLinkAge());
        String sexName = StringUtils.strSafe(data.getPatientLinkSexName());
        // When both parts are present, 女 and 30 give 女、30岁. If either part is empty the two are
        // joined bare with no separator or 岁 suffix, so an age alone of 30 shows as just 30.
        if (StringUtils.isNotEmpty(age) && StringUtils.isNotEmpty(sexName)) {
            vh.mTvSexAge.setText(sexName + "、" + age + "岁");
        } else {
            vh.mTvSexAge.setText(sexName + age);
        }
        vh.mTvDiagnose.setText("诊断：" + StringUtils.strSafe(data.getDiagnosis()));
        vh.mTvDescription.setText("就诊描述：" + StringUtils.strSafe(data.getCc()));
        // The raw register time is passed to TimeUtils.formatFollowUpRegTime, and the displayed
        // format is whatever that method returns.
        vh.mTvApplyDate.setText("申请时间：" + TimeUtils.formatFollowUpRegTime(data.getRegisterDateTime()));
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mOnItemClickListener != null) {
                    // Uses the position at click time, so a row that shifted after binding reports
                    // its current index, and code 1 is the only action sent.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), 1);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The handler reads this field only on click, so it may be set before or after the list is
     * bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView mIvAvatar;
        @BindView(R.id.tv_patient_name)
        TextView mTvPatientName;
        @BindView(R.id.tv_sex_age)
        TextView mTvSexAge;
        @BindView(R.id.tv_diagnose)
        TextView mTvDiagnose;
        @BindView(R.id.tv_description)
        TextView mTvDescription;
        @BindView(R.id.tv_apply_date)
        TextView mTvApplyDate;
        @BindView(R.id.tv_audit_status)
        TextView mTvAuditStatus;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
