/*
 * Mutable holder for one medicine's edited usage values, all strings with getters and setters, so
 * nothing is parsed or validated here. Apart from itemFlow, its fields match AdviceCommom's
 * settable fields name for name, so the values can be copied across one for one. MedChangeEvent
 * carries an instance under tag 2.
 */
package com.galnelor.doc.entity.request;

/**
 * 说明: 药品用法用量的修改值
 */
public class CommMedReqParam {

    /**
     * The medicine the values belong to; the common-medicine list saves them under it.
     */
    private String itemFlow;
    /**
     * Kept as a string like the other numbers, so a value such as "12.50" passes through
     * unchanged; converting it is up to whoever reads it.
     */
    private String medPackPrice;
    private String totalAmount;
    /**
     * Each choice is kept as an id plus its display name; updating one without the other leaves
     * them out of step, since nothing here links them.
     */
    private String adviceFreqId;
    private String adviceFreqName;
    private String dosingRouteId;
    private String dosingRouteName;
    /**
     * The dose amount pairs with the dose unit id and name below; totalAmount above is a separate
     * value and neither is derived from the other.
     */
    private String doseAmount;
    private String doseUnitId;
    private String doseUnitName;
    /**
     * Unlike the choices above, the special route has only a name and no id field.
     */
    private String specialRouteName;

    public String getItemFlow() {
        return itemFlow;
    }

    public void setItemFlow(String itemFlow) {
        this.itemFlow = itemFlow;
    }

    public String getMedPackPrice() {
        return medPackPrice;
    }

    public void setMedPackPrice(String medPackPrice) {
        this.medPackPrice = medPackPrice;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAdviceFreqId() {
        return adviceFreqId;
    }

    public void setAdviceFreqId(String adviceFreqId) {
        this.adviceFreqId = adviceFreqId;
    }

    public String getAdviceFreqName() {
        return adviceFreqName;
    }

    public void setAdviceFreqName(String adviceFreqName) {
        this.adviceFreqName = adviceFreqName;
    }

    public String getDosingRouteId() {
        return dosingRouteId;
    }

    public void setDosingRouteId(String dosingRouteId) {
        this.dosingRouteId = dosingRouteId;
    }

    public String getDosingRouteName() {
        return dosingRouteName;
    }

    public void setDosingRouteName(String dosingRouteName) {
        this.dosingRouteName = dosingRouteName;
    }

    public String getDoseAmount() {
        return doseAmount;
    }

    public void setDoseAmount(String doseAmount) {
        this.doseAmount = doseAmount;
    }

    public String getDoseUnitId() {
        return doseUnitId;
    }

    public void setDoseUnitId(String doseUnitId) {
        this.doseUnitId = doseUnitId;
    }

    public String getDoseUnitName() {
        return doseUnitName;
    }

    public void setDoseUnitName(String doseUnitName) {
        this.doseUnitName = doseUnitName;
    }

    public String getSpecialRouteName() {
        return specialRouteName;
    }

    public void setSpecialRouteName(String specialRouteName) {
        this.specialRouteName = specialRouteName;
    }
}
