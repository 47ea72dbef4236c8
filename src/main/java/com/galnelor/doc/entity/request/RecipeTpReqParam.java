/*
 * Shares inputZd, zds, yz and medItemList with the prescription requests but has a templateTitle
 * instead, and no zs, illHistory, opPasswrod or densityOption.
 */
package com.galnelor.doc.entity.request;

import com.galnelor.doc.entity.response.ZD;

import java.util.List;

/**
 * 说明: 处方模板的新增、修改、删除，填了哪些字段决定请求
 */
public class RecipeTpReqParam {

    private String templateFlow;
    private String doctorFlow;
    private String templateTitle;
    private String inputZd;
    private List<ZD> zds;
    private String yz;
    /**
     * Takes the same MedItemReqParam items as the prescription requests, so one item list type
     * serves templates and prescriptions alike.
     */
    private List<MedItemReqParam> medItemList;

    public void setTemplateFlow(String templateFlow) {
        this.templateFlow = templateFlow;
    }

    public void setDoctorFlow(String doctorFlow) {
        this.doctorFlow = doctorFlow;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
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
}
