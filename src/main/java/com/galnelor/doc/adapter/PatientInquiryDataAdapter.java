/*
 * Shows registration records (type, time, latest message, price) in item_patient_inquiry rows. The
 * type badge is coloured by register type, and a tap on the row body goes to one optional listener
 * with action code 0. Text sizes are reapplied on every bind through the inherited setTextSize.
 */
package com.galnelor.doc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseRecyclerViewAdapter;
import com.galnelor.doc.base.BaseViewHolder;
import com.galnelor.doc.entity.response.Register;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PatientInquiryDataAdapter extends BaseRecyclerViewAdapter<Register> {
    /**
     * Optional; while null, taps on the row body do nothing beyond the instrumentation calls.
     */
    private OnItemClickListener onMyItemClickListener;

    public void setOnMyItemClickListener(OnItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    public PatientInquiryDataAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_patient_inquiry, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final Register register = mDataList.get(position);

        viewHolder.tvInquiryType.setText(StringUtils.strSafe(register.getRegisterTypeName()));
        viewHolder.tvTime.setText(StringUtils.strSafe(register.getRegisterDateTime()));
        viewHolder.tvQuestion.setText(StringUtils.strSafe(register.getLatestMsg()));
        viewHolder.tvCharge.setText(StringUtils.strSafe(register.getRegisterPrice()));

        // A type id of exactly "Question" gets green text on a translucent green background; every
        // other id, null included, gets primary text on translucent blue. Both branches set both
        // colors, so a recycled row never keeps the previous record's badge style.
        if (TextUtils.equals(StringUtils.strSafe(register.getRegisterTypeId()), "Question")) {
            viewHolder.tvInquiryType.setTextColor(ResUtils.getColor(R.color.color_green));
            viewHolder.tvInquiryType.setBackgroundColor(ResUtils.getColor(R.color.color_green_transparent));
        } else {
            viewHolder.tvInquiryType.setTextColor(ResUtils.getColor(R.color.colorPrimary));
            viewHolder.tvInquiryType.setBackgroundColor(ResUtils.getColor(R.color.color_blue_transparent));
        }

        viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onMyItemClickListener != null) {
                    // The position is read when tapped, so it matches the row's current place in
                    // the list even after items shift; 0 is the only action code this adapter
                    // sends.
                    onMyItemClickListener.onItemClick(view, holder.getAdapterPosition(), 0);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The badge, charge and time use size 13 and the message 15, applied after the text on
        // every bind.
        setTextSize(viewHolder.tvInquiryType, 13);
        setTextSize(viewHolder.tvCharge, 13);
        setTextSize(viewHolder.tvTime, 13);
        setTextSize(viewHolder.tvQuestion, 15);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_inquiry_type)
        TextView tvInquiryType;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_question)
        TextView tvQuestion;
        @BindView(R.id.tv_charge)
        TextView tvCharge;
        @BindView(R.id.ll_content)
        LinearLayout llContent;

        public ViewHolder(View view) {
            super(view);

        }
    }
}
