/*
 * Wraps one AdviceCommom plus isFaved; the no-argument constructor leaves the model null, while
 * the other stores the given model without copying it.
 */
package com.galnelor.doc.entity.response;

import java.io.Serializable;

/**
 * 说明: 药品条目
 */
public class MedItemList implements Serializable {

    private static final long serialVersionUID = 1L;

    private AdviceCommom medItemModel;
    private String isFaved;

    public MedItemList() {
    }

    public MedItemList(AdviceCommom medItemModel) {
        this.medItemModel = medItemModel;
    }

    public AdviceCommom getMedItemModel() {
        return medItemModel;
    }

    public String getIsFaved() {
        return isFaved;
    }

    /**
     * isFaved is the only field that can change after construction.
     */
    public void setIsFaved(String isFaved) {
        this.isFaved = isFaved;
    }
}
