/*
 * Differs from SubmitRecipeReqParam only in having adviceRecipeFlow where that class has
 * questionFlow. All members are setters, so the object is filled step by step and never read back
 * here.
 */
package com.galnelor.doc.entity.request;

import com.galnelor.doc.entity.response.ZD;

import java.util.List;

/**
 * 说明: 修改处方
 */
public class ModRecipeReqParam {

    private String adviceRecipeFlow;
    private String doctorFlow;
    private String zs;
    private String illHistory;
    private String inputZd;
    /**
     * Holds the list reference passed in, so later edits to that list also change this request.
     */
    private List<ZD> zds;
    private String yz;
    private List<MedItemReqParam> medItemList;
    private String opPasswrod;
    /**
     * Boxed Integer, so it stays null until setDensityOption runs; the setter takes an int, so
     * once set it can't go back to null.
     */
    private Integer densityOption;

    public void setAdviceRecipeFlow(String adviceRecipeFlow) {
        this.adviceRecipeFlow = adviceRecipeFlow;
    }

    public void setDoctorFlow(String doctorFlow) {
        this.doctorFlow = doctorFlow;
    }

    public void setZs(String zs) {
        this.zs = zs;
    }

    public void setIllHistory(String illHistory) {
        this.illHistory = illHistory;
    }

    public void setInputZd(String inputZd) {
        this.inputZd = inputZd;
    }

    public void setZds(List<ZD> zds) {
        this.zds = zds;
    }

    public void setYz(String yz) {
        this.yz = yz;
    }

    public void setMedItemList(List<MedItemReqParam> medItemList) {
        this.medItemList = medItemList;
    }

    public void setOpPasswrod(String opPasswrod) {
        this.opPasswrod = opPasswrod;
    }

    public void setDensityOption(int densityOption) {
        this.densityOption = densityOption;
    }
}
