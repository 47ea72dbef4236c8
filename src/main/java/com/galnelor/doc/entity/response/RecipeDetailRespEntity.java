/*
 * Response for one prescription's detail: the audit result as id, name and content, then zs, yz
 * and the inputMod setting. Diagnoses come twice, as free text in inputZd and as a ZD list.
 */
package com.galnelor.doc.entity.response;

import java.util.List;

/**
 * 说明: 处方详情
 */
public class RecipeDetailRespEntity {

    private String auditResultId;
    private String auditResultName;
    private String auditResultContent;
    private String zs;
    private String illHistory;
    private String yz;
    private String inputZd;
    private String inputMod;
    private List<ZD> zds;
    /**
     * Rows here are AdviceCommom, not the MedItemList type that the offline and template entities
     * use.
     */
    private List<AdviceCommom> medItemList;

    public String getAuditResultId() {
        return auditResultId;
    }

    public String getAuditResultName() {
        return auditResultName;
    }

    public String getAuditResultContent() {
        return auditResultContent;
    }

    public String getZs() {
        return zs;
    }

    public String getYz() {
        return yz;
    }

    public String getInputZd() {
        return inputZd;
    }

    public String getInputMod() {
        return inputMod;
    }

    public List<ZD> getZds() {
        return zds;
    }

    public List<AdviceCommom> getMedItemList() {
        return medItemList;
    }
}
