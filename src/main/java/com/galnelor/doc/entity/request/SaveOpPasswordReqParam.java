/*
 * Write-only body: phone and verifyCode go with opPasswrod, which this class stores exactly as
 * given and never encrypts itself.
 */
package com.galnelor.doc.entity.request;

/**
 * 说明: 设置开方密码，opPasswrod为加密后的密码
 */
public class SaveOpPasswordReqParam {

    private String doctorFlow;
    private String phone;
    private String verifyCode;
    private String opPasswrod;

    public void setDoctorFlow(String doctorFlow) {
        this.doctorFlow = doctorFlow;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setOpPasswrod(String opPasswrod) {
        this.opPasswrod = opPasswrod;
    }
}
