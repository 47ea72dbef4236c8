/*
 * Response body for one offline prescription: the register it belongs to, the patient contact's
 * name and gender, the zd, yz and zs text, and the ifEdit and inputMod flags. There are no
 * setters, so values get in only by field reflection, as a JSON mapper does.
 */
package com.galnelor.doc.entity.response;

import java.util.List;

/**
 * 说明: 线下处方详情
 */
public class OfflineRecipeDetailRespEntity {

    private String registerFlow;
    private String patientLinkName;
    private String patientLinkGender;
    private String zd;
    private String yz;
    private String zs;
    private String ifEdit;
    private String inputMod;
    /**
     * Null, not empty, when the response has no medicine list.
     */
    private List<MedItemList> medItemList;

    public String getRegisterFlow() {
        return registerFlow;
    }

    public String getPatientLinkName() {
        return patientLinkName;
    }

    public String getPatientLinkGender() {
        return patientLinkGender;
    }

    public String getZd() {
        return zd;
    }

    public String getYz() {
        return yz;
    }

    public String getZs() {
        return zs;
    }

    public String getIfEdit() {
        return ifEdit;
    }

    public String getInputMod() {
        return inputMod;
    }

    public List<MedItemList> getMedItemList() {
        return medItemList;
    }
}
