/*
 * Renders the prescriptions of a visit, one row each, with a numbered title, the diagnosis, a
 * nested list of medicines and an audit status badge. A revoked prescription gets a struck-through
 * title and loses its revoke and modify actions. Otherwise each action shows according to its own
 * per-item flag. Taps on revoke, modify or the medicine list reach one listener, with an
 * ACTION_TAG constant and the holder's current position. Audit status strings are first mapped to
 * numbers and then to green, red or blue badge colours.
 */
package com.galnelor.doc.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseRecyclerViewAdapter;
import com.galnelor.doc.base.BaseViewHolder;
import com.galnelor.doc.entity.response.AdviceCommom;
import com.galnelor.doc.entity.response.AdviceRecipe;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.util.CollectionUtils;
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.util.StringUtils;

import java.util.List;

public class VisitDetailChildRecipeDataAdapter extends BaseRecyclerViewAdapter<AdviceRecipe> {

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_recipe_child_title)
        TextView tvRecipeChildTitle;
        @BindView(R.id.tv_zd)
        TextView tvZd;
        @BindView(R.id.rv_med)
        RecyclerView rvMed;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_revoke)
        TextView mTvRevoke;
        @BindView(R.id.tv_modify)
        TextView mTvModify;
        @BindView(R.id.tv_audit_status)
        TextView mTvAuditStatus;
        @BindView(R.id.tv_reject_reason)
        TextView mTvRejectReason;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Sent as the third argument of onItemClick to tell apart taps on the medicine list, the
     * revoke action and the modify action.
     */
    public static final int ACTION_TAG_DETAIL = 1;
    public static final int ACTION_TAG_REVOKE = 2;  //撤销
    public static final int ACTION_TAG_MODIFY = 3;  //重新修改

    private OnItemClickListener onMyItemClickListener;

    public void setOnMyItemClickListener(OnItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    public VisitDetailChildRecipeDataAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat_child_recipe, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder item = (ViewHolder) holder;
        final AdviceRecipe adviceRecipe = mDataList.get(position);
        String isRevoke = StringUtils.strSafe(adviceRecipe.getIsRevoke());
        final List<AdviceCommom> med = adviceRecipe.getMedItemList();
        item.tvZd.setText("诊断：" + adviceRecipe.getZd());
        // Titles count from one, so position 0 shows "-处方1".
        int index = position +1;
        if(TextUtils.equals(isRevoke,"Y")){
            item.tvRecipeChildTitle.getPaint().setAntiAlias(true);//抗锯齿
            // OR-ing in the strike flag keeps the paint's other flags. The else branch clears only
            // that bit, which a reused TextView needs because its paint carries over from the
            // previous item.
            item.tvRecipeChildTitle.getPaint().setFlags(item.tvRecipeChildTitle.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            item.tvRecipeChildTitle.setText("-处方" + index+"（已作废）");

            // Revoked rows hide both actions. Their listeners are only replaced in the other
            // branch.
            item.mTvRevoke.setVisibility(View.GONE);
            item.mTvModify.setVisibility(View.GONE);

        }else {
            item.tvRecipeChildTitle.getPaint().setFlags(item.tvRecipeChildTitle.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            item.tvRecipeChildTitle.setText("-处方" + index);

            // Each action shows only when its own flag is exactly "Y". The listeners are attached
            // regardless of visibility.
            item.mTvRevoke.setVisibility("Y".equals(adviceRecipe.getIfRevoke()) ? View.VISIBLE : View.GONE);
            item.mTvRevoke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMyItemClickListener != null) {
                        onMyItemClickListener.onItemClick(v, holder.getAdapterPosition(), ACTION_TAG_REVOKE);
                    }
                }
            });
            item.mTvModify.setVisibility("Y".equals(adviceRecipe.getIfEdit()) ? View.VISIBLE : View.GONE);
            item.mTvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMyItemClickListener != null) {
                        onMyItemClickListener.onItemClick(v, holder.getAdapterPosition(), ACTION_TAG_MODIFY);
                    }
                }
            });
        }

        if (CollectionUtils.isNotEmpty(med)) {
            item.rvMed.setVisibility(View.VISIBLE);
            // A new RecipeMedAdapter and layout manager are created on every bind that has
            // medicines. They replace whatever the reused nested list held before.
            RecipeMedAdapter medAdapter = new RecipeMedAdapter(mContext);
            item.rvMed.setLayoutManager(new LinearLayoutManager(mContext));
            item.rvMed.setHasFixedSize(true);
            item.rvMed.setAdapter(medAdapter);
            medAdapter.setDataList(med);
            // When the finger lifts over the medicine list, this reports ACTION_TAG_DETAIL and
            // also performs a click on the row view, returning that result. Every other event
            // returns false, so the nested list still handles it itself.
            item.rvMed.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (onMyItemClickListener != null) {
                            onMyItemClickListener.onItemClick(v, holder.getAdapterPosition(), ACTION_TAG_DETAIL);
                        }
                        return holder.itemView.performClick();
                    }
                    return false;
                }
            });
        }else {
            // Hiding the list without clearing it leaves the old adapter on a recycled row, but
            // nothing is displayed.
            item.rvMed.setVisibility(View.GONE);
        }

        item.mTvAuditStatus.setText(adviceRecipe.getAuditStatusName());

        // -1 stands for any status id not matched below.
        int auditStatusId = -1;

        // Maps the status id to a colour group. Passed and Used become 0 and 1 (green); UnPassed,
        // Revoked and Expired become 2, 3 and 4 (red); PendingAudit becomes 5 (blue).
        switch (StringUtils.strSafe(adviceRecipe.getAuditStatusId())) {
            case "PendingAudit":
                 auditStatusId = 5;
                break;
            case "UnPassed":
                auditStatusId = 2;
                break;
            case "Passed":
                auditStatusId = 0;
                break;
            case "Expired":
                auditStatusId = 4;
                break;
            case "Used":
                auditStatusId = 1;
                break;
            case "Revoked":
                auditStatusId = 3;
                break;
        }

        // For -1 no case matches, so the badge keeps whatever colours it already had from its
        // layout or from a previous bind.
        switch (auditStatusId){
            case 0:
            case 1:
                item.mTvAuditStatus.setTextColor(ResUtils.getColor(R.color.color_green));
                item.mTvAuditStatus.setBackgroundColor(ResUtils.getColor(R.color.color_green_transparent));
                break;
            case 2:
            case 3:
            case 4:
                item.mTvAuditStatus.setTextColor(ResUtils.getColor(R.color.color_red));
                item.mTvAuditStatus.setBackgroundColor(ResUtils.getColor(R.color.color_red_transparent));
                break;
            case 5:
                item.mTvAuditStatus.setTextColor(ResUtils.getColor(R.color.color_blue));
                item.mTvAuditStatus.setBackgroundColor(ResUtils.getColor(R.color.color_blue_transparent));

                break;

        }



        String auditResultContent = StringUtils.strSafe(adviceRecipe.getAuditResultContent());
        // The reason shows only for an UnPassed prescription with non-empty audit text, wrapped in
        // full-width parentheses.
        if("UnPassed".equals(adviceRecipe.getAuditStatusId()) && StringUtils.isNotEmpty(auditResultContent)){
            item.mTvRejectReason.setVisibility(View.VISIBLE);
            item.mTvRejectReason.setText("（" + auditResultContent + "）");
        }else {
            item.mTvRejectReason.setVisibility(View.GONE);
        }

        // Fixed sizes are applied through the inherited setTextSize helper on every bind.
        setTextSize(item.tvRecipeChildTitle, 13);
        setTextSize(item.tvZd, 14);
        setTextSize(item.mTvAuditStatus,14);
        setTextSize(item.mTvRevoke,15);
        setTextSize(item.mTvModify,15);
        setTextSize(item.mTvRejectReason,14);
    }

}
