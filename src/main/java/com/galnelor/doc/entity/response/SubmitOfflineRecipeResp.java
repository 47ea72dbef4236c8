/*
 * Carries only the registerFlow the server returns for a submitted offline prescription.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 线下处方提交结果
 */
public class SubmitOfflineRecipeResp {

    private String registerFlow;

    public String getRegisterFlow() {
        return registerFlow;
    }
}
