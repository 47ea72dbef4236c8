/*
 * Read-only doctor profile: every field is a string with only a getter, including the birthday and
 * certFlag, so dates and flags arrive unparsed.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 医生信息
 */
public class Doctor {

    private String doctorFlow;
    private String doctorName;
    private String doctorTitle;
    /**
     * doctorSexId holds an id rather than a display name; this class has no name field for it.
     */
    private String doctorSexId;
    private String doctorBirthday;
    private String doctorGood;
    private String doctorInfo;
    private String doctorImgUrl;
    private String hosName;
    /**
     * certFlag and certUrl sit side by side; nothing here checks that one agrees with the other.
     */
    private String certFlag;
    private String certUrl;
    /** 登录时随医生信息返回的token */
    private String token;

    public String getDoctorFlow() {
        return doctorFlow;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getDoctorSexId() {
        return doctorSexId;
    }

    public String getDoctorBirthday() {
        return doctorBirthday;
    }

    public String getDoctorGood() {
        return doctorGood;
    }

    public String getDoctorInfo() {
        return doctorInfo;
    }

    public String getDoctorImgUrl() {
        return doctorImgUrl;
    }

    public String getHosName() {
        return hosName;
    }

    public String getCertFlag() {
        return certFlag;
    }

    public String getCertUrl() {
        return certUrl;
    }

    public String getToken() {
        return token;
    }
}
