/*
 * Binds a list of Patient records to rows of item_patient_list. Each row shows an avatar, a name,
 * a sex-and-age line and two counts, and has two tap areas. The host registers separate inquiry
 * and recipe listeners. A tap on either area reports the row's tap-time position together with
 * INQUIRY or RECIPE, so one listener type can serve both. Rows read from the inherited mDataList
 * and mContext, and the constructor sets mContext before any row is inflated.
 */
package com.galnelor.doc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseRecyclerViewAdapter;
import com.galnelor.doc.base.BaseViewHolder;
import com.galnelor.doc.entity.response.Patient;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.util.ImageLoadUtils;
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PatientDataAdapter extends BaseRecyclerViewAdapter<Patient> {
    /**
     * Passed as the third onItemClick argument so a listener can tell which tap area fired; the
     * two values differ only in the last hex digit (65281 and 65282).
     */
    public final static int INQUIRY = 0x0000ff01;
    public final static int RECIPE  = 0x0000ff02;

    /**
     * Both listeners may stay null; the click handlers check before calling, so taps do nothing
     * beyond the instrumentation calls until one is set.
     */
    private OnItemClickListener onInquiryClickListener;
    private OnItemClickListener onRecipeClickListener;

    public void setOnInquiryClickListener(OnItemClickListener onInquiryClickListener) {
        this.onInquiryClickListener = onInquiryClickListener;
    }

    public void setOnRecipeClickListener(OnItemClickListener onRecipeClickListener) {
        this.onRecipeClickListener = onRecipeClickListener;
    }

    public PatientDataAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_patient_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final Patient patient = mDataList.get(position);

        // Only an exact "Man" sex id selects the male placeholder; any other value, null included,
        // gets the female one while the image URL loads.
        ImageLoadUtils.loadRoundImage(mContext, patient.getImgUrl(), viewHolder.ivAvatar,
                TextUtils.equals(patient.getSexId(), "Man") ? R.mipmap.img_user_man : R.mipmap.img_user_woman);
        viewHolder.tvPatientName.setText(StringUtils.strSafe(patient.getName()));
        // The text is the sex name, a comma, the age and the 岁 suffix, e.g. age 42 gives
        // "<sex>,42岁"; the suffix is always appended.
        viewHolder.tvPatientInfo.setText(StringUtils.strSafe(patient.getSexName()) + "," + StringUtils.strSafe(patient.getAge()) + "岁");
        // A zero count is drawn in dark gray and any non-zero count in the primary color; both
        // colors are set on every bind because a recycled row keeps the previous row's styling.
        viewHolder.tvRecipeCount.setTextColor(patient.getRecipeCount() == 0 ?
                ResUtils.getColor(R.color.color_dark_gray) : ResUtils.getColor(R.color.colorPrimary));
        viewHolder.tvInquiryCount.setTextColor(patient.getBizCount() == 0 ?
                ResUtils.getColor(R.color.color_dark_gray) : ResUtils.getColor(R.color.colorPrimary));
        viewHolder.tvRecipeCount.setText(String.valueOf(patient.getRecipeCount()));
        viewHolder.tvInquiryCount.setText(String.valueOf(patient.getBizCount()));

        viewHolder.llInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onInquiryClickListener != null) {
                    // The position is read at tap time rather than captured at bind time, since
                    // rows can move after binding; during a pending layout change RecyclerView may
                    // return NO_POSITION.
                    onInquiryClickListener.onItemClick(view, holder.getAdapterPosition(), INQUIRY);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        viewHolder.llRecipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onRecipeClickListener != null) {
                    onRecipeClickListener.onItemClick(view, holder.getAdapterPosition(), RECIPE);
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
        @BindView(R.id.tv_recipe_count)
        TextView tvRecipeCount;
        @BindView(R.id.tv_inquiry_count)
        TextView tvInquiryCount;
        @BindView(R.id.ll_inquiry)
        LinearLayout llInquiry;
        @BindView(R.id.ll_recipe)
        LinearLayout llRecipe;

        public ViewHolder(View view) {
            super(view);

        }
    }
}
