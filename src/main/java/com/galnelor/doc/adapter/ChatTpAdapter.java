/*
 * Binds ChatTp phrase entries to RecyclerView rows, showing each message and reporting three
 * gestures to one OnItemClickListener: a tap on the whole row, a tap on the edit icon and a tap on
 * the delete icon. Each click passes the holder's current adapter position plus one of the ACTION_
 * constants, so the listener tells the gestures apart only by that third argument. The rows come
 * from mDataList and the inflater uses mContext, both held by BaseRecyclerViewAdapter, with the
 * constructor storing the given context there.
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
import com.galnelor.doc.entity.response.ChatTp;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import butterknife.BindView;

/**
 * 说明: 聊天常用语
 */

public class ChatTpAdapter extends BaseRecyclerViewAdapter<ChatTp> {

    private OnItemClickListener mOnItemClickListener;

    /**
     * Action codes sent as the third onItemClick argument: ACTION_DETAIL for a whole-row tap,
     * ACTION_EDIT and ACTION_DELETE for the two icons.
     */
    public static final int ACTION_DETAIL = 0x01;
    public static final int ACTION_EDIT = 0x02;
    public static final int ACTION_DELETE = 0x03;

    /**
     * The click handlers read this field when a click happens, so a listener set after the rows
     * are bound still receives their taps.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public ChatTpAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_chat_tp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        final ChatTp chatTp = mDataList.get(position);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read when the click happens rather than using the
                    // bound position, so a row that moved after binding reports its current index.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), ACTION_DETAIL);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        vh.tvTpMsg.setText(StringUtils.strSafe(chatTp.getChatTpMsg()));
        vh.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), ACTION_EDIT);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        vh.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), ACTION_DELETE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Applied on every bind, so a recycled row gets the size set again whatever it showed
        // before.
        setTextSize(vh.tvTpMsg, 15);
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_tp_msg)
        TextView tvTpMsg;
        @BindView(R.id.iv_edit)
        ImageView ivEdit;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
