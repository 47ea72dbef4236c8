/*
 * Shows ICD-10 diagnoses as rows of name, code and a check box. The screen passes in its list of
 * chosen diagnoses with setChosenList, and each bind ticks a row whose code appears in that list.
 * A tap on a row goes to the listener with the row's current position and code 1.
 */
package com.galnelor.doc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseRecyclerViewAdapter;
import com.galnelor.doc.base.BaseViewHolder;
import com.galnelor.doc.entity.response.ZD;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * ICD-10诊断列表：名称、编码，已选的打勾。
 */
public class DiagDataAdapter extends BaseRecyclerViewAdapter<ZD> {
    /**
     * Receives row taps; while it is null, taps do nothing.
     */
    private OnItemClickListener onMyItemClickListener;
    /**
     * The screen's own list of chosen diagnoses, read on every bind.
     */
    private List<ZD> mChosenList = new ArrayList<>();

    public DiagDataAdapter(Context context) {
        mContext = context;
    }

    public void setOnMyItemClickListener(OnItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show on the
     * next bind or notify; notifyDataSetChanged here redraws every check box at once.
     */
    public void setChosenList(List<ZD> chosenList) {
        mChosenList = chosenList;
        notifyDataSetChanged();
    }

    /**
     * Index of the diagnosis with this code in the chosen list, or -1.
     */
    public static int indexOf(List<ZD> list, ZD zd) {
        // Matches on diagnosis code alone, so two entries with the same code count as one; for
        // example, with chosen codes [J06.9, I10] and a row coded I10, the result is 1.
        for (int i = 0; i < list.size(); i++) {
            if (StringUtils.equals(list.get(i).getDiagCode(), zd.getDiagCode())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_diag, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        ZD zd = mDataList.get(position);
        vh.tvDiagName.setText(zd.getDiagName());
        vh.tvDiagCode.setText(zd.getDiagCode());
        // The tick is worked out again on every bind because holders are reused, so a recycled row
        // never keeps the previous row's state. Each bind scans the chosen list once.
        vh.cbCheck.setChecked(indexOf(mChosenList, zd) >= 0);
        vh.itemView.setOnClickListener(v -> {
            if (onMyItemClickListener != null) {
                // The position is read when the tap happens, not captured at bind, so it stays
                // right after rows move; code 1 marks a row tap.
                onMyItemClickListener.onItemClick(v, holder.getAdapterPosition(), 1);
            }
        });
        // Base sizes in sp, scaled by the text size chosen in the settings.
        setTextSize(vh.tvDiagName, 15);
        setTextSize(vh.tvDiagCode, 13);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_diag_name)
        TextView tvDiagName;
        @BindView(R.id.tv_diag_code)
        TextView tvDiagCode;
        @BindView(R.id.cb_check)
        CheckBox cbCheck;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
