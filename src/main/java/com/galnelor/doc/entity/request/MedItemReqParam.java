/*
 * Write-only request item: it has setters but no getters, so nothing in the class reads the values
 * back. It takes a subset of AdviceCommom's fields, the ids without their names, except the total
 * unit, which sends both id and name.
 */
package com.galnelor.doc.entity.request;

/**
 * 说明: 提交的药品条目
 */
public class MedItemReqParam {

    private String itemFlow;
    private String totalAmount;
    private String totalUnitId;
    private String totalUnitName;
    private String doseAmount;
    private String dosingRouteId;
    private String adviceFreqId;
    /**
     * usePrice matches AdviceCommom's field of the same name, which there has both a getter and a
     * setter.
     */
    private String usePrice;

    public void setItemFlow(String itemFlow) {
        this.itemFlow = itemFlow;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalUnitId(String totalUnitId) {
        this.totalUnitId = totalUnitId;
    }

    public void setTotalUnitName(String totalUnitName) {
        this.totalUnitName = totalUnitName;
    }

    public void setDoseAmount(String doseAmount) {
        this.doseAmount = doseAmount;
    }

    public void setDosingRouteId(String dosingRouteId) {
        this.dosingRouteId = dosingRouteId;
    }

    public void setAdviceFreqId(String adviceFreqId) {
        this.adviceFreqId = adviceFreqId;
    }

    public void setUsePrice(String usePrice) {
        this.usePrice = usePrice;
    }
}
