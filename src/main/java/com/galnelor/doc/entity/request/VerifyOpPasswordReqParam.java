/*
 * Both values are fixed at construction, and the class exposes neither getters nor setters.
 */
package com.galnelor.doc.entity.request;

/**
 * 说明: 校验开方密码，opPasswrod为加密后的密码
 */
public class VerifyOpPasswordReqParam {

    private String doctorFlow;
    private String opPasswrod;

    public VerifyOpPasswordReqParam(String doctorFlow, String opPasswrod) {
        this.doctorFlow = doctorFlow;
        this.opPasswrod = opPasswrod;
    }
}
