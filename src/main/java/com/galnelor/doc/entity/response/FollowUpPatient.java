/*
 * Read-only follow-up patient row; all fields are strings except schDayNum, an int that reads 0
 * when never filled.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 随访患者
 */
public class FollowUpPatient {

    private String imgUrl;
    private String patientLinkName;
    /**
     * Sex comes as both an id and a display name, side by side.
     */
    private String patientLinkSexId;
    private String patientLinkSexName;
    private String patientLinkAge;
    /**
     * fuSchNum is a string while schDayNum is an int, so the two counts are read differently.
     */
    private String fuSchNum;
    private int schDayNum;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPatientLinkName() {
        return patientLinkName;
    }

    public String getPatientLinkSexId() {
        return patientLinkSexId;
    }

    public String getPatientLinkSexName() {
        return patientLinkSexName;
    }

    public String getPatientLinkAge() {
        return patientLinkAge;
    }

    public String getFuSchNum() {
        return fuSchNum;
    }

    public int getSchDayNum() {
        return schDayNum;
    }
}
