/*
 * Holds the RecipeTp reference passed to the constructor; with no setter, it can't be swapped
 * later.
 */
package com.galnelor.doc.entity.event;

import com.galnelor.doc.entity.response.RecipeTp;

/**
 * 说明: 选择的处方模板
 */
public class RecipeTpSelectEvent {

    private RecipeTp mRecipeTp;

    public RecipeTpSelectEvent(RecipeTp mRecipeTp) {
        this.mRecipeTp = mRecipeTp;
    }

    public RecipeTp getmRecipeTp() {
        return mRecipeTp;
    }
}
