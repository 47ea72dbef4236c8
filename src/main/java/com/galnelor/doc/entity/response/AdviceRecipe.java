/*
 * Read-only view of one prescription: every field has only a getter. Flags such as ifEdit and the
 * audit status are strings, so callers compare text, not booleans.
 */
package com.galnelor.doc.entity.response;

import java.util.List;

/**
 * 说明: 就诊的一张处方
 */
public class AdviceRecipe {

    private String adviceRecipeFlow;
    private String patientLinkFlow;
    /**
     * isRevoke and ifRevoke are two separate fields; the class doesn't relate them.
     */
    private String isRevoke;
    private String ifRevoke;
    private String ifEdit;
    private String zd;
    private String auditStatusId;
    private String auditStatusName;
    private String auditResultContent;
    /**
     * Items reuse AdviceCommom, the same type whose setters take edited usage values.
     */
    private List<AdviceCommom> medItemList;

    public String getAdviceRecipeFlow() {
        return adviceRecipeFlow;
    }

    public String getPatientLinkFlow() {
        return patientLinkFlow;
    }

    public String getIsRevoke() {
        return isRevoke;
    }

    public String getIfRevoke() {
        return ifRevoke;
    }

    public String getIfEdit() {
        return ifEdit;
    }

    public String getZd() {
        return zd;
    }

    public String getAuditStatusId() {
        return auditStatusId;
    }

    public String getAuditStatusName() {
        return auditStatusName;
    }

    public String getAuditResultContent() {
        return auditResultContent;
    }

    public List<AdviceCommom> getMedItemList() {
        return medItemList;
    }
}
