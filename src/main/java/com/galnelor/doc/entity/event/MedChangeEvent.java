/*
 * Each constructor fills the tag and one payload and leaves the other payload null, so a receiver
 * should read the payload that matches getmTag.
 */
package com.galnelor.doc.entity.event;

import com.galnelor.doc.entity.request.CommMedReqParam;
import com.galnelor.doc.entity.response.MedItemList;

/**
 * 说明: 药品修改（tag 2，带CommMedReqParam）或添加（tag 3，带MedItemList）
 */
public class MedChangeEvent {

    private int mTag;
    private CommMedReqParam commMedReqParam;
    private MedItemList medItem;

    /**
     * Nothing checks the tag against the payload; passing 3 here gives an event whose getMedItem
     * returns null.
     */
    public MedChangeEvent(int mTag, CommMedReqParam commMedReqParam) {
        this.mTag = mTag;
        this.commMedReqParam = commMedReqParam;
    }

    public MedChangeEvent(int mTag, MedItemList medItem) {
        this.mTag = mTag;
        this.medItem = medItem;
    }

    public int getmTag() {
        return mTag;
    }

    public CommMedReqParam getCommMedReqParam() {
        return commMedReqParam;
    }

    public MedItemList getMedItem() {
        return medItem;
    }
}
