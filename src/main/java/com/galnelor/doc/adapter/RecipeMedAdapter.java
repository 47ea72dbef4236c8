/*
 * Shows the medicines of a prescription, one row each. Each row has three lines built from
 * strSafe-joined AdviceCommom fields: name with spec, total amount with unit, and dose with unit,
 * route and frequency. Each line has its own base text size.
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
import com.galnelor.doc.entity.response.AdviceCommom;
import com.galnelor.doc.util.StringUtils;

import butterknife.BindView;

/**
 * 处方里的药品（只读）：名称和规格、数量、用法用量。No row actions: taps belong to the list
 * that holds it.
 */
public class RecipeMedAdapter extends BaseRecyclerViewAdapter<AdviceCommom> {

    public RecipeMedAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recipe_med, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        AdviceCommom item = mDataList.get(position);
        // For example 阿莫西林胶囊  0.25g*24粒, x2盒, 用法用量：1粒,口服 每日三次.
        vh.tvMedName.setText(StringUtils.strSafe(item.getItemName()) + "  " + StringUtils.strSafe(item.getItemSpec()));
        // The amount is prefixed with x and followed directly by the unit name, with "0" as the
        // default for an empty amount.
        vh.tvAmount.setText("x" + StringUtils.isEmptyDefaultValue(item.getTotalAmount(), "0")
                + StringUtils.strSafe(item.getTotalUnitName()));
        // The dose and its unit come before a comma, then the route and frequency separated by a
        // space; the punctuation stays even when the parts around it are empty.
        vh.tvDosingroute.setText("用法用量：" + StringUtils.isEmptyDefaultValue(item.getDoseAmount(), "0")
                + StringUtils.strSafe(item.getDoseUnitName()) + "," + StringUtils.strSafe(item.getDosingRouteName())
                + " " + StringUtils.strSafe(item.getAdviceFreqName()));
        // Name, amount and dosage are 15, 14 and 13 sp, each scaled by the text size chosen in the
        // settings.
        setTextSize(vh.tvMedName, 15);
        setTextSize(vh.tvAmount, 14);
        setTextSize(vh.tvDosingroute, 13);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_med_name)
        TextView tvMedName;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_dosingroute)
        TextView tvDosingroute;

        ViewHolder(View view) {
            super(view);
        }
    }
}
