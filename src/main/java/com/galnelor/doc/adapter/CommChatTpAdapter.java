/*
 * Shows ChatTp phrases as checkable rows and keeps the checked state on each ChatTp object rather
 * than in the view. onBindViewHolder copies isChecked into the CheckBox, and a click flips the
 * flag on that same object. No listener is exposed, so a caller reads the selection back by
 * scanning the data list.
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
import com.galnelor.doc.entity.response.ChatTp;
import com.galnelor.doc.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import butterknife.BindView;

/**
 * 说明: 常用语
 */

public class CommChatTpAdapter extends BaseRecyclerViewAdapter<ChatTp> {

    public CommChatTpAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_comm_chat_tp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        final ChatTp chatTp = mDataList.get(position);

        vh.tvTpMsg.setText(StringUtils.strSafe(chatTp.getChatTpMsg()));
        // Restores the box from the model on every bind, because a recycled holder still shows
        // whatever state its previous row had.
        vh.cb.setChecked(chatTp.isChecked());
        vh.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The CheckBox has already toggled itself by the time onClick runs, and flipping
                // the model flag here keeps the data in step with what is on screen.
                if (chatTp.isChecked()) {
                    chatTp.setChecked(false);
                } else {
                    chatTp.setChecked(true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setTextSize(vh.tvTpMsg, 15);
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.cb)
        CheckBox cb;
        @BindView(R.id.tv_tp_msg)
        TextView tvTpMsg;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
