/*
 * Offline body: instead of a question it names a registerFlow and the patient's name and gender
 * directly, and it takes one zd string where the online requests take inputZd plus a ZD list.
 * Every member is a setter.
 */
package com.galnelor.doc.entity.request;

import java.util.List;

/**
 * 说明: 提交线下处方
 */
public class SubmitOfflineRecipeReq {

    private String registerFlow;
    private String doctorFlow;
    /**
     * Patient details go in as plain strings, gender included, with no id field for either.
     */
    private String patientLinkName;
    private String patientLinkGender;
    private String zs;
    private String zd;
    private String yz;
    private List<MedItemReqParam> medItemList;
    private String opPasswrod;
    /**
     * Boxed Integer: null until setDensityOption is called, and never null again through this
     * class.
     */
    private Integer densityOption;

    public void setRegisterFlow(String registerFlow) {
        this.registerFlow = registerFlow;
    }

    public void setDoctorFlow(String doctorFlow) {
        this.doctorFlow = doctorFlow;
    }

    public void setPatientLinkName(String patientLinkName) {
        this.patientLinkName = patientLinkName;
    }

    public void setPatientLinkGender(String patientLinkGender) {
        this.patientLinkGender = patientLinkGender;
    }

    public void setZs(String zs) {
        this.zs = zs;
    }

    public void setZd(String zd) {
        this.zd = zd;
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
