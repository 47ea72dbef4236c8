/*
 * Binds medicine search results from MedItemList rows, reading the name, spec, maker, price and
 * unit from each row's AdviceCommom. Two listeners take taps: the row with code 1 and the collect
 * button with code 2. Both report the position at tap time. After a collect changes isFaved, the
 * caller can refresh just the button with PAYLOAD_FAVED instead of a full rebind.
 */
package com.galnelor.doc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseViewHolder;
import com.galnelor.doc.entity.response.AdviceCommom;
import com.galnelor.doc.entity.response.MedItemList;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.util.StringUtils;

import butterknife.BindView;

/**
 * 药品搜索结果：名称、规格、厂家、价格和收藏按钮。
 * It extends CommonMedicineDataAdapter for its payload bind, which refreshes only ibtnCollect of
 * a MedicineDataAdapter.ViewHolder from isFaved: notifyItemChanged(position, PAYLOAD_FAVED) after
 * a collect. The full bind below is this adapter's own.
 */
public class MedicineDataAdapter extends CommonMedicineDataAdapter {
    /**
     * Payload key for notifyItemChanged, so that only the collect icon is redrawn.
     */
    public static final String PAYLOAD_FAVED = "isFaved";
    private OnItemClickListener onSelectItemClickListener;
    private OnItemClickListener onCollectItemClickListener;

    public MedicineDataAdapter(Context context) {
        super(context);
    }

    /**
     * A tap on the row, code 1.
     */
    public void setOnSelectItemClickListener(OnItemClickListener onSelectItemClickListener) {
        this.onSelectItemClickListener = onSelectItemClickListener;
    }

    /**
     * A tap on the collect button, code 2.
     */
    public void setOnCollectItemClickListener(OnItemClickListener onCollectItemClickListener) {
        this.onCollectItemClickListener = onCollectItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_medicine, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // The display fields live in the nested AdviceCommom, and the favourite flag lives on the
        // outer MedItemList.
        MedItemList data = mDataList.get(position);
        AdviceCommom item = data.getMedItemModel();
        vh.tvMedName.setText(item.getItemName());
        // Spec and maker are joined by three spaces; strSafe is applied to each, so a missing part
        // leaves only the spaces beside the other.
        vh.tvFrom.setText(StringUtils.strSafe(item.getItemSpec()) + "   " + StringUtils.strSafe(item.getFactoryName()));
        // For example, price 12.5 with unit 盒 gives ￥12.5/盒; with no unit name the slash is
        // dropped, giving ￥12.5. "0" is the default given for an empty price.
        vh.tvPrice.setText("￥" + StringUtils.isEmptyDefaultValue(item.getMedPackPrice(), "0")
                + (StringUtils.isEmpty(item.getTotalUnitName()) ? "" : "/" + item.getTotalUnitName()));
        // Only the exact string "Y" shows the collected icon; null or any other value shows the
        // uncollected one.
        vh.ibtnCollect.setImageResource(TextUtils.equals(data.getIsFaved(), "Y")
                ? R.mipmap.ic_btn_medicine_collected : R.mipmap.ic_btn_medicine_collect);
        vh.itemView.setOnClickListener(v -> {
            if (onSelectItemClickListener != null) {
                onSelectItemClickListener.onItemClick(v, holder.getAdapterPosition(), 1);
            }
        });
        // The button has its own listener, so a tap on it reaches only the collect listener and
        // not the row's.
        vh.ibtnCollect.setOnClickListener(v -> {
            if (onCollectItemClickListener != null) {
                onCollectItemClickListener.onItemClick(v, holder.getAdapterPosition(), 2);
            }
        });
        setTextSize(vh.tvMedName, 15);
        setTextSize(vh.tvFrom, 13);
        setTextSize(vh.tvPrice, 13);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_med_name)
        TextView tvMedName;
        @BindView(R.id.tv_from)
        TextView tvFrom;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.ibtn_collect)
        ImageButton ibtnCollect;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
