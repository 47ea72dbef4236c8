/*
 * Wraps a single MedItemList set once in the constructor; the event keeps the reference it was
 * given, not a copy.
 */
package com.galnelor.doc.entity.event;

import com.galnelor.doc.entity.response.MedItemList;

/**
 * 说明: 选择的常用药品（单个）
 */
public class MedSelectEvent {

    private MedItemList medItemList;

    public MedSelectEvent(MedItemList medItemList) {
        this.medItemList = medItemList;
    }

    public MedItemList getMedItemList() {
        return medItemList;
    }
}
