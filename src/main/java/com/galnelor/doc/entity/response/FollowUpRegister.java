/*
 * Read-only registration row with the same patient fields as FollowUpPatient plus diagnosis, cc
 * and registerDateTime.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 随访登记
 */
public class FollowUpRegister {

    /**
     * The five patient fields match FollowUpPatient's by name and type.
     */
    private String imgUrl;
    private String patientLinkName;
    private String patientLinkSexId;
    private String patientLinkSexName;
    private String patientLinkAge;
    private String diagnosis;
    private String cc;
    /**
     * The date-time stays a string, so formatting or sorting by it needs parsing outside this
     * class.
     */
    private String registerDateTime;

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

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getCc() {
        return cc;
    }

    public String getRegisterDateTime() {
        return registerDateTime;
    }
}
