/*
 * Lists the configured question-service entries, each shown as a formatted price and a purchase
 * count. Each entry also has a delete button that only some entries display. A tap on that button
 * reaches the listener set through setOnMyItemClickListener, with action tag 1 and the holder's
 * position read at click time.
 */
package com.galnelor.doc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseRecyclerViewAdapter;
import com.galnelor.doc.base.BaseViewHolder;
import com.galnelor.doc.entity.response.VisitQuestionSettingsRespEntity;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.util.StringUtils;

import java.text.DecimalFormat;

public class ServiceSettingDataAdapter extends BaseRecyclerViewAdapter<VisitQuestionSettingsRespEntity> {
    /**
     * Null until it is set, and the click handler skips the callback in that case.
     */
    private OnItemClickListener mOnMyItemClickListener;

    public void setOnMyItemClickListener(OnItemClickListener onMyItemClickListener) {
        mOnMyItemClickListener = onMyItemClickListener;
    }

    public ServiceSettingDataAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_visit_give, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHold = (ViewHolder) holder;
        VisitQuestionSettingsRespEntity item = mDataList.get(position);
        // The price arrives as a string and must parse as a float. Float.parseFloat throws
        // NumberFormatException on a non-numeric value and NullPointerException on null.
        float money = Float.parseFloat(item.getPrice());
        // The pattern keeps at most two decimals and drops trailing zeros, so "12.50" shows as
        // "12.5" and "30.00" shows as "30". The decimal separator follows the device's default
        // locale.
        DecimalFormat df = new DecimalFormat("##.##");
        String s = df.format(money);
        itemHold.etInputPrice.setText(s);
        itemHold.etInputTimes.setText(item.getBuyNum());

        // Visibility is set on every bind, so a recycled row never keeps the previous item's
        // state. The listener is attached even when the button is hidden.
        itemHold.ibtnDelete.setVisibility(StringUtils.equals("Y", item.getRecordStatus()) ? View.VISIBLE : View.GONE);
        itemHold.ibtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMyItemClickListener != null) {
                    mOnMyItemClickListener.onItemClick(v, holder.getAdapterPosition(), 1);
                }
            }
        });

    }

    static class ViewHolder extends BaseViewHolder {
        // 这是删除按钮，当mDataList{@recordStatus} == Y的时候显示
        @BindView(R.id.ibtn_delete)
        Button ibtnDelete;
        @BindView(R.id.et_input_price)
        TextView etInputPrice;
        @BindView(R.id.et_input_times)
        TextView etInputTimes;


        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
