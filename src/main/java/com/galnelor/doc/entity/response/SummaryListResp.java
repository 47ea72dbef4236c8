/*
 * What SummaryContract's view receives for one visit: the patient contact's name, gender and age
 * as text, plus the summaries. The summaries are null rather than empty when the response has
 * none.
 */
package com.galnelor.doc.entity.response;

import java.util.List;

/**
 * 说明: 就诊小结列表及患者
 */
public class SummaryListResp {

    private String patientLinkName;
    private String patientLinkGender;
    private String patientLinkAge;
    private List<SummaryList> summaryList;

    public String getPatientLinkName() {
        return patientLinkName;
    }

    public String getPatientLinkGender() {
        return patientLinkGender;
    }

    public String getPatientLinkAge() {
        return patientLinkAge;
    }

    public List<SummaryList> getSummaryList() {
        return summaryList;
    }
}
