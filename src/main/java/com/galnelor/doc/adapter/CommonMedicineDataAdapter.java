/*
 * Renders MedItemList entries as medicine cards showing name, spec and maker, total amount, a dose
 * and route line, a price, a row of tags, and buttons whose set depends on mBtnType. The caller
 * picks the mode with setmBtnType before binding. TYPE_ADD hides the modify/delete pair and may
 * show a plus button. TYPE_BG_GREEN shows the pair on a green background and prefers the use
 * price, and any other value gives the plain modify/delete layout. Each button reports to its own
 * listener with a fixed code, and a bind that carries a payload refreshes only the collect icon.
 */
package com.galnelor.doc.adapter;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseRecyclerViewAdapter;
import com.galnelor.doc.base.BaseViewHolder;
import com.galnelor.doc.entity.response.AdviceCommom;
import com.galnelor.doc.entity.response.MedItemList;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.util.CollectionUtils;
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.util.StringUtils;
import com.galnelor.doc.widget.FlowLayoutManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

import butterknife.BindView;

/**
 * 小药方
 */

public class CommonMedicineDataAdapter extends BaseRecyclerViewAdapter<MedItemList> {
    /**
     * Limits mBtnType to the three layout modes declared below, for annotation checks.
     */
    @IntDef(value = {TYPE_ADD, TYPE_MODIFY_DELETE, TYPE_BG_GREEN})
    public @interface BtnType {
    }

    public static final int TYPE_ADD = 0x01;
    public static final int TYPE_MODIFY_DELETE = 0x02;
    public static final int TYPE_BG_GREEN = 0x03;
    private OnItemClickListener onMyItemClickListener;
    private OnItemClickListener onModifyItemClickListener;
    private OnItemClickListener onDeleteItemClickListener;
    private OnItemClickListener onAddItemClickListener;
    /**
     * Defaults to TYPE_MODIFY_DELETE. It is read only in onBindViewHolder, so after a change the
     * rows must be rebound before it shows.
     */
    private @BtnType
    int mBtnType = TYPE_MODIFY_DELETE;

    public void setmBtnType(int mBtnType) {
        this.mBtnType = mBtnType;
    }

    public CommonMedicineDataAdapter(Context context) {
        mContext = context;
    }

    public void setOnMyItemClickListener(OnItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    public void setOnModifyItemClickListener(OnItemClickListener onModifyItemClickListener) {
        this.onModifyItemClickListener = onModifyItemClickListener;
    }

    public void setOnDeleteItemClickListener(OnItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }

    public void setOnAddItemClickListener(OnItemClickListener onAddItemClickListener) {
        this.onAddItemClickListener = onAddItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_comm_medicine, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (CollectionUtils.isEmpty(payloads)) {
            onBindViewHolder(holder, position);
        } else {
            MedicineDataAdapter.ViewHolder vh = (MedicineDataAdapter.ViewHolder) holder;
            MedItemList data = mDataList.get(position);
            String isFaved = data.getIsFaved();//是否已经收藏，N:未收藏，Y:收藏
            // Only an exact "Y" shows the collected icon. "N", null or any other value shows the
            // uncollected one.
            if (TextUtils.equals(isFaved, "Y")) {
                vh.ibtnCollect.setImageResource(R.mipmap.ic_btn_medicine_collected);
            } else {
                vh.ibtnCollect.setImageResource(R.mipmap.ic_btn_medicine_collect);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        MedItemList data = mDataList.get(position);
        AdviceCommom item = data.getMedItemModel();
        vh.tvMedName.setText(item.getItemName());
        vh.tvFrom.setText(StringUtils.strSafe(item.getItemSpec()) +
                "   " + StringUtils.strSafe(item.getFactoryName()));
        // For example, an amount of 2 with unit 盒 shows 数量x2盒, and an empty amount is shown as 0
        // through isEmptyDefaultValue.
        vh.tvAmount.setText("数量x" + StringUtils.isEmptyDefaultValue(item.getTotalAmount(), "0")
                + StringUtils.strSafe(item.getTotalUnitName()));
        // For example, dose 1, unit 片, route 口服 and frequency 每日三次 give 用法用量：1片,口服 每日三次, with a
        // comma before the route and a space before the frequency.
        vh.tvDosingroute.setText("用法用量：" +
                StringUtils.isEmptyDefaultValue(item.getDoseAmount(), "0")
                + StringUtils.strSafe(item.getDoseUnitName()) +
                "," + StringUtils.strSafe(item.getDosingRouteName())
                + " " + StringUtils.strSafe(item.getAdviceFreqName()));
        if (mBtnType == TYPE_ADD) {
            vh.llWrapBtn.setVisibility(View.GONE);
            vh.rlContent.setBackground(null);
            // The plus button is hidden only when showBtn equals "N", and any other value shows
            // it.
            vh.ibtnPlus.setVisibility(StringUtils.equals("N", item.getShowBtn()) ?
                    View.GONE : View.VISIBLE);
            String medPackPrice = item.getMedPackPrice();
            vh.tvPrice.setText("￥" + StringUtils.isEmptyDefaultValue(medPackPrice, "0"));
        } else if (mBtnType == TYPE_BG_GREEN) {
            vh.llWrapBtn.setVisibility(View.VISIBLE);
            vh.ibtnPlus.setVisibility(View.GONE);
            vh.rlContent.setBackground(ResUtils.getDrawable(R.color.color_bg_green));
            String usePrice;
            // The use price wins when it is present and an empty one falls back to the pack price.
            // If both are empty the label reads ￥0.
            if (StringUtils.isEmpty(item.getUsePrice())) {
                usePrice = item.getMedPackPrice();
            } else {
                usePrice = item.getUsePrice();
            }
            vh.tvPrice.setText("￥" + StringUtils.isEmptyDefaultValue(usePrice, "0"));
        } else {
            vh.llWrapBtn.setVisibility(View.VISIBLE);
            vh.ibtnPlus.setVisibility(View.GONE);
            vh.rlContent.setBackground(null);
            String prescriPrice = item.getMedPackPrice();
            vh.tvPrice.setText("￥" + StringUtils.isEmptyDefaultValue(prescriPrice, "0"));
        }
        // These listeners are attached in every mode, even when their buttons are hidden. The
        // codes 1, 2 and 3 mark modify, delete and add, so one listener can be shared across all
        // three buttons.
        vh.ibtnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onModifyItemClickListener != null) {
                    onModifyItemClickListener.onItemClick(v, holder.getAdapterPosition(), 1);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        vh.ibtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onDeleteItemClickListener != null) {
                    onDeleteItemClickListener.onItemClick(v, holder.getAdapterPosition(), 2);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        vh.ibtnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onAddItemClickListener != null) {
                    onAddItemClickListener.onItemClick(v, holder.getAdapterPosition(), 3);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Each bind that has tags creates a new MedTagAdapter and FlowLayoutManager. A row without
        // tags only hides the list and leaves the previous adapter attached.
        if (CollectionUtils.isNotEmpty(item.getMedTagList())) {
            MedTagAdapter medTagAdapter = new MedTagAdapter(mContext);
            vh.rvMedTag.setLayoutManager(new FlowLayoutManager());
            vh.rvMedTag.setAdapter(medTagAdapter);
            medTagAdapter.setDataList(item.getMedTagList());
            vh.rvMedTag.setVisibility(View.VISIBLE);
        } else {
            vh.rvMedTag.setVisibility(View.GONE);
        }
        // Sizes are set again on every bind, with 15 for the name and 13 for the detail lines.
        setTextSize(vh.tvMedName, 15);
        setTextSize(vh.tvFrom, 13);
        setTextSize(vh.tvAmount, 13);
        setTextSize(vh.tvDosingroute, 13);
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.ibtn_delete)
        ImageButton ibtnDelete;
        @BindView(R.id.ibtn_modify)
        ImageButton ibtnModify;
        @BindView(R.id.tv_med_name)
        TextView tvMedName;
        @BindView(R.id.rv_med_tag)
        RecyclerView rvMedTag;
        @BindView(R.id.tv_from)
        TextView tvFrom;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_dosingroute)
        TextView tvDosingroute;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.ibtn_plus)
        ImageButton ibtnPlus;
        @BindView(R.id.ll_wrap_btn)
        LinearLayout llWrapBtn;
        @BindView(R.id.rl_content)
        RelativeLayout rlContent;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
