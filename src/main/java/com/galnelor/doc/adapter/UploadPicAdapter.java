/*
 * Shows picked image paths as tiles, followed by one "add" tile while the list holds fewer than
 * mMaxNum images. Both the item count and the view type come from mDataList's size: positions 0 to
 * size-1 are images, and position size is the add tile. Tapping the add tile or an image's delete
 * icon calls the matching listener. Tapping an image opens PhotoViewActivity with the whole list,
 * starting at that image.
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

public class UploadPicAdapter extends BaseRecyclerViewAdapter<String> {

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder. Only the fact
     * that they differ matters.
     */
    private static final int TYPE_ADD = 0xFF01;
    private static final int TYPE_IMG = 0xFF02;

    /**
     * Zero means the add icon keeps the drawable from item_upload_add.
     */
    private int mAddDrawableRes;
    /**
     * -1 means views keep their layout size. Any other value becomes both the width and the height
     * of the add icon and of every cover image.
     */
    private int mImageViewSize;
    private boolean mIsShowAddHint;

    /**
     * Cap on the number of images. Once the list reaches it, getItemCount stops counting the add
     * tile.
     */
    private int mMaxNum = 4;
    private LayoutInflater mLayoutInflater;

    private OnItemClickListener onAddClickListener;
    private OnItemClickListener onDeleteClickListener;

    /**
     * Changes only what getItemCount returns the next time it is asked. Nothing here notifies the
     * RecyclerView, so the caller has to trigger a refresh.
     */
    public void setmMaxNum(int maxNum) {
        mMaxNum = maxNum;
    }

    public void setOnAddClickListener(OnItemClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public void setOnDeleteClickListener(OnItemClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public UploadPicAdapter(Context mContext) {
        // Defaults to layout sizes, the layout's drawable and the hint flag on.
        this(mContext, -1, 0, true);
    }

    public UploadPicAdapter(Context mContext, int imageViewSize, int addDrawableRes, boolean isShowAddHint) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mAddDrawableRes = addDrawableRes;
        this.mIsShowAddHint = isShowAddHint;
        this.mImageViewSize = imageViewSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            return new AddViewHolder(mLayoutInflater.inflate(R.layout.item_upload_add, parent, false));
        }
        return new ImgViewHolder(mLayoutInflater.inflate(R.layout.item_upload_img, parent, false));
    }

    @Override
    public int getItemCount() {
        int dataCount = mDataList.size();
        // Adds one extra slot for the add tile while below the cap. With mMaxNum 4, three images
        // give 4 items with the add tile at position 3, while four images give 4 items and no add
        // tile.
        return mMaxNum > dataCount ? dataCount + 1 : dataCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last image is the add tile, which matches the extra item
        // counted in getItemCount.
        return position == mDataList.size() ?  TYPE_ADD : TYPE_IMG;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            AddViewHolder addViewHolder = (AddViewHolder) holder;

            // Visibility is set both ways because holders are reused between binds.
            if (position >= mMaxNum) {
                addViewHolder.itemView.setVisibility(View.GONE);
            } else {
                addViewHolder.itemView.setVisibility(View.VISIBLE);
            }

            if (mAddDrawableRes != 0) {
                addViewHolder.ivAdd.setImageResource(mAddDrawableRes);
            }

            // Width and height are written to the same params object and then set back, so the
            // view relayouts at the new square size.
            if (mImageViewSize != -1) {
                ViewGroup.LayoutParams layoutParams = addViewHolder.ivAdd.getLayoutParams();
                layoutParams.height = layoutParams.width = mImageViewSize;
                addViewHolder.ivAdd.setLayoutParams(layoutParams);
            }

            addViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires setOnAddClickListener to have been called first, because the
                    // listener is used without a null check.
                    onAddClickListener.onItemClick(v, holder.getAdapterPosition(), 0);
                }
            });
        } else if (holder instanceof ImgViewHolder) {
            ImgViewHolder imgViewHolder = (ImgViewHolder) holder;
            if (mImageViewSize != -1) {
                ViewGroup.LayoutParams layoutParams = imgViewHolder.ivCover.getLayoutParams();
                layoutParams.height = layoutParams.width = mImageViewSize;
                imgViewHolder.ivCover.setLayoutParams(layoutParams);
            }
            // The placeholder colour shows until the image at this position has loaded.
            ImageLoadUtils.loadImage(mContext, mDataList.get(position), imgViewHolder.ivCover, R.color.color_placeholder);
            imgViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires setOnDeleteClickListener to have been called first, for the same
                    // reason as the add listener.
                    onDeleteClickListener.onItemClick(v, holder.getAdapterPosition(), 0);
                }
            });

            imgViewHolder.ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    // The viewer receives the tapped position and the full path list, so it can
                    // page through all the images starting at the tapped one.
                    bundle.putInt("image_index", holder.getAdapterPosition());
                    bundle.putStringArrayList("image_urls", mDataList);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    static class AddViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_add)
        ImageView ivAdd;

        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ImgViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ImgViewHolder(View itemView) {
            super(itemView);
        }
    }

}
