/*
 * One medicine with its usage values, strings throughout. itemFlow, itemName, itemSpec,
 * factoryName, the total unit, showBtn and medTagList are read-only, while the amounts, dose unit,
 * route, frequency, special route and prices have setters, so usage edits are applied to the
 * object in place.
 */
package com.galnelor.doc.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 说明: 药品及其用法用量
 */
public class AdviceCommom implements Serializable {

    /**
     * Fixed at 1 so serialized copies stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    private String itemFlow;
    private String itemName;
    private String itemSpec;
    private String factoryName;
    /**
     * totalAmount and doseAmount are separate strings with their own unit fields; nothing here
     * derives one from the other.
     */
    private String totalAmount;
    private String totalUnitId;
    private String totalUnitName;
    private String doseAmount;
    private String doseUnitId;
    private String doseUnitName;
    private String dosingRouteId;
    private String dosingRouteName;
    private String adviceFreqId;
    private String adviceFreqName;
    private String specialRouteName;
    private String medPackPrice;
    /**
     * usePrice and medPackPrice are both settable strings; neither is computed from the other or
     * from the amounts in this class.
     */
    private String usePrice;
    /**
     * showBtn has only a getter, so its value comes only from how the object was filled.
     */
    private String showBtn;
    /**
     * May be null when not filled; the getter returns the list itself, so changes to it affect
     * this object.
     */
    private List<String> medTagList;

    public String getItemFlow() {
        return itemFlow;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemSpec() {
        return itemSpec;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * Setters change this instance, and any MedItemList holding it sees the change because it
     * keeps the same reference.
     */
    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalUnitId() {
        return totalUnitId;
    }

    public String getTotalUnitName() {
        return totalUnitName;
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

    public String getSpecialRouteName() {
        return specialRouteName;
    }

    public void setSpecialRouteName(String specialRouteName) {
        this.specialRouteName = specialRouteName;
    }

    public String getMedPackPrice() {
        return medPackPrice;
    }

    public void setMedPackPrice(String medPackPrice) {
        this.medPackPrice = medPackPrice;
    }

    public String getUsePrice() {
        return usePrice;
    }

    public void setUsePrice(String usePrice) {
        this.usePrice = usePrice;
    }

    public String getShowBtn() {
        return showBtn;
    }

    public List<String> getMedTagList() {
        return medTagList;
    }
}
