/*
 * Lists prescription templates in item_recipetp rows. Each row has a title, Zd and Yz text,
 * optional Zs and IllHistory rows, the first medicine, and a clickable medicine count. One
 * adapter-wide tag, set through setmTag, decides which action controls show. DETAIL hides use,
 * modify and copy, USE and COPY show only a per-item use button, and MODIFY shows use on every
 * template except the one whose flow matches mCurrentRecipeFlow. Any other tag shows the modify
 * button and hides use. Five optional listeners receive taps, each with its own action code from 1
 * to 5 and the tap-time position.
 */
package com.galnelor.doc.adapter;

import android.content.Context;
import android.support.annotation.StringDef;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseRecyclerViewAdapter;
import com.galnelor.doc.base.BaseViewHolder;
import com.galnelor.doc.entity.response.AdviceCommom;
import com.galnelor.doc.entity.response.RecipeTp;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.util.CollectionUtils;
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.util.SpanStringUtils;
import com.galnelor.doc.util.StringUtils;
import com.galnelor.doc.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RecipeTpDataAdapter extends BaseRecyclerViewAdapter<RecipeTp> {
    public final static String DETAIL = "detail";
    public final static String USE  = "use";
    public final static String COPY = "copy";
    public final static String MODIFY = "modify";

    /**
     * The StringDef lets lint flag any setmTag argument that is not one of these four constants;
     * nothing is checked at run time.
     */
    @StringDef({DETAIL, USE, COPY, MODIFY})
    public @interface Tag {
    }

    @Tag
    private String mTag = "";
    private OnItemClickListener onMedAllItemClickListener;
    private OnItemClickListener onModifyItemClickListener;
    private OnItemClickListener onCopyItemClickListener;
    private OnItemClickListener onMyItemClickListener;
    private OnItemClickListener onUseItemClickListener;
    /**
     * Only the MODIFY tag reads this value, to hide the use button on the template whose flow
     * equals it.
     */
    private String mCurrentRecipeFlow;

    public String getmCurrentRecipeFlow() {
        return mCurrentRecipeFlow;
    }

    public void setmCurrentRecipeFlow(String mCurrentRecipeFlow) {
        this.mCurrentRecipeFlow = mCurrentRecipeFlow;
    }

    public void setmTag(@Tag String mTag) {
        this.mTag = mTag;
    }

    public void setOnMedAllItemClickListener(OnItemClickListener onMedAllItemClickListener) {
        this.onMedAllItemClickListener = onMedAllItemClickListener;
    }

    public void setOnModifyItemClickListener(OnItemClickListener onModifyItemClickListener) {
        this.onModifyItemClickListener = onModifyItemClickListener;
    }

    public void setOnCopyItemClickListener(OnItemClickListener onCopyItemClickListener) {
        this.onCopyItemClickListener = onCopyItemClickListener;
    }

    public void setOnMyItemClickListener(OnItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    public void setOnUseItemClickListener(OnItemClickListener onUseItemClickListener) {
        this.onUseItemClickListener = onUseItemClickListener;
    }

    public RecipeTpDataAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recipetp, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final RecipeTp data = mDataList.get(position);

        // The tag is the same for every row, but each branch still sets the views it controls on
        // every bind, because a recycled view keeps whatever visibility the previous row left.
        switch (mTag) {
            case DETAIL:
                viewHolder.tvUse.setVisibility(View.GONE);
                viewHolder.ibtnModify.setVisibility(View.GONE);
                viewHolder.llCopy.setVisibility(View.GONE);
                break;
            case USE:
            case COPY:
                viewHolder.ibtnModify.setVisibility(View.GONE);
                viewHolder.llCopy.setVisibility(View.GONE);
                // Only a showBtn of exactly "N" hides the use button; null or any other value
                // shows it.
                viewHolder.tvUse.setVisibility(StringUtils.equals("N", data.getShowBtn()) ? View.GONE : View.VISIBLE);
                break;
            case MODIFY:
                viewHolder.ibtnModify.setVisibility(View.GONE);
                viewHolder.llCopy.setVisibility(View.GONE);

                // Example: if mCurrentRecipeFlow equals this template's flow string, the use
                // button is hidden on this row and stays visible on every other template.
                if (TextUtils.equals(data.getTemplateFlow(), StringUtils.strSafe(mCurrentRecipeFlow))) {
                    viewHolder.tvUse.setVisibility(View.GONE);
                } else {
                    viewHolder.tvUse.setVisibility(View.VISIBLE);
                }
                break;
            default:
                viewHolder.tvUse.setVisibility(View.GONE);
                viewHolder.ibtnModify.setVisibility(View.VISIBLE);
                break;
        }

        // An empty title falls back to a fixed default label, while the Zs and IllHistory texts
        // fall back to empty and their rows are hidden outright when empty.
        viewHolder.tvRecipeTpName.setText(StringUtils.isEmptyDefaultValue(data.getTemplateTitle(), "患者处方"));
        viewHolder.tvZsLable.setText(StringUtils.isEmptyDefaultValue(data.getZs(), ""));
        viewHolder.tvIllHistoryLable.setText(StringUtils.isEmptyDefaultValue(data.getIllHistory(), ""));
        viewHolder.rlZsContent.setVisibility(StringUtils.isEmpty(data.getZs()) ? View.GONE : View.VISIBLE);
        viewHolder.rlIllHistoryContent.setVisibility(StringUtils.isEmpty(data.getIllHistory()) ? View.GONE : View.VISIBLE);
        viewHolder.tvZd.setText(data.getZd());
        viewHolder.tvYz.setText(data.getYz());

        // Only the first medicine item is shown, and the count line below covers the rest.
        if (CollectionUtils.isNotEmpty(data.getMedItemList())) {
            viewHolder.tvMed.setVisibility(View.VISIBLE);
            AdviceCommom medItemModel = data.getMedItemList().get(0).getMedItemModel();
            // Name and spec are joined with two spaces, e.g. name "X" and spec "10mg" give "X
            // 10mg"; only the spec goes through strSafe.
            viewHolder.tvMed.setText(medItemModel.getItemName() + "  " + StringUtils.strSafe(medItemModel.getItemSpec()));
        } else {
            viewHolder.tvMed.setVisibility(View.GONE);
        }
        // The count line is the item's medicine count followed by a link styled in the primary
        // color; e.g. a count of 3 reads 共3个药品 and then the link text.
        SpannableStringBuilder builder = SpanStringUtils.getBuilder("共" + data.getMedItemCount() + "个药品")
                .append(mContext, "点击查看详情>").setForegroundColor(ResUtils.getColor(R.color.colorPrimary))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint paint) {
                        super.updateDrawState(paint);
                        // After the default link styling is applied, the shadow layer is cleared
                        // from the paint that draws the clickable text.
                        paint.clearShadowLayer();
                    }

                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // The count checked is the one of the item captured at bind time. With no
                        // medicines a toast is shown instead of notifying the listener, and the
                        // exit call is repeated before the early return so every enter call stays
                        // paired with an exit.
                        if (data.getMedItemCount() == 0) {
                            ToastUtils.showShort("当前没有药品");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if (onMedAllItemClickListener != null) {
                            // Action code 5 marks a tap on the medicine-count link.
                            onMedAllItemClickListener.onItemClick(view, holder.getAdapterPosition(), 5);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .create(mContext);
        // LinkMovementMethod lets the TextView route taps to the ClickableSpan; without it the
        // link text would not respond.
        viewHolder.tvAll.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.tvAll.setText(builder);


        viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onMyItemClickListener != null) {
                    // Codes 1 to 4 mark the row body, modify button, copy area and use button in
                    // that order, so a shared listener can tell them apart.
                    onMyItemClickListener.onItemClick(view, holder.getAdapterPosition(), 1);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        viewHolder.ibtnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onModifyItemClickListener != null) {
                    onModifyItemClickListener.onItemClick(view, holder.getAdapterPosition(), 2);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        viewHolder.llCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onCopyItemClickListener != null) {
                    onCopyItemClickListener.onItemClick(view, holder.getAdapterPosition(), 3);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        viewHolder.tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onUseItemClickListener != null) {
                    onUseItemClickListener.onItemClick(view, holder.getAdapterPosition(), 4);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Fixed sizes are applied after binding: 16 for the title and 15 for the other text
        // fields.
        setTextSize(viewHolder.tvRecipeTpName, 16);
        setTextSize(viewHolder.tvZd, 15);
        setTextSize(viewHolder.tvZdLable, 15);
        setTextSize(viewHolder.tvYz, 15);
        setTextSize(viewHolder.tvYzLable, 15);
        setTextSize(viewHolder.tvMedLable, 15);
        setTextSize(viewHolder.tvMed, 15);
        setTextSize(viewHolder.tvAll, 15);
    }

    /**
     * The Zs and IllHistory label fields receive each template's own text, not fixed captions.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_copy)
        TextView tvCopy;
        @BindView(R.id.tv_use)
        TextView tvUse;
        @BindView(R.id.ibtn_modify)
        ImageButton ibtnModify;
        @BindView(R.id.tv_recipe_tp_name)
        TextView tvRecipeTpName;
        @BindView(R.id.tv_zd_lable)
        TextView tvZdLable;
        @BindView(R.id.tv_yz_lable)
        TextView tvYzLable;
        @BindView(R.id.tv_med_lable)
        TextView tvMedLable;
        @BindView(R.id.tv_zs_lable)
        TextView tvZsLable;
        @BindView(R.id.tv_ill_history_lable)
        TextView tvIllHistoryLable;
        @BindView(R.id.tv_zd)
        TextView tvZd;
        @BindView(R.id.tv_yz)
        TextView tvYz;
        @BindView(R.id.tv_med)
        TextView tvMed;
        @BindView(R.id.tv_all)
        TextView tvAll;
        @BindView(R.id.ll_copy)
        LinearLayout llCopy;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.rl_zs_content)
        RelativeLayout rlZsContent;
        @BindView(R.id.rl_ill_history_content)
        RelativeLayout rlIllHistoryContent;

        public ViewHolder(View view) {
            super(view);

        }
    }
}
