/*
 * Binding runs in the constructor, so a subclass's bound fields are ready as soon as its call to
 * super returns.
 */
package com.galnelor.doc.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * A row's holder, with its @BindView fields bound on the row's view.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
