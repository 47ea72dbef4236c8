/*
 * Shows photo URLs from mDataList as rows, each with a cover image and a delete icon. Tapping the
 * delete icon reports the row's position to the listener set through setOnDeleteClickListener.
 * Tapping the cover opens PhotoViewActivity on the whole URL list at that position. The inflater
 * is created once in the constructor and reused for every row.
 */
package com.galnelor.doc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseRecyclerViewAdapter;
import com.galnelor.doc.base.BaseViewHolder;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.ui.common.PhotoViewActivity;
import com.galnelor.doc.util.ImageLoadUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PhotoNineAdapter extends BaseRecyclerViewAdapter<String> {

    private LayoutInflater mLayoutInflater;
    private int mMaxNum = 4;

    private OnItemClickListener onDeleteClickListener;

    public void setmMaxNum(int mMaxNum) {
        this.mMaxNum = mMaxNum;
    }

    public void setOnDeleteClickListener(OnItemClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public PhotoNineAdapter(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImgViewHolder(mLayoutInflater.inflate(R.layout.item_photonine, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ImgViewHolder viewHolder = (ImgViewHolder) holder;

        String photoUrl = mDataList.get(position);
        // The placeholder color fills the cover until the image at the URL has loaded.
        ImageLoadUtils.loadImage(mContext, photoUrl, viewHolder.ivCover, R.color.color_placeholder);

        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The delete listener gets action code 0 and the tap-time position; the adapter
                // itself changes nothing in mDataList here.
                onDeleteClickListener.onItemClick(view, holder.getAdapterPosition(), 0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        viewHolder.ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                // image_index is the tapped position and image_urls the adapter's whole list, so
                // the viewer starts at the tapped photo within all of them; e.g. tapping the third
                // cover sends index 2.
                bundle.putInt("image_index", holder.getAdapterPosition());
                bundle.putStringArrayList("image_urls", mDataList);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    static class ImgViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ImgViewHolder(View view) {
            super(view);
        }
    }
}
