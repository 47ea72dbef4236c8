/*
 * Pairs the patient contact's name and gender with the URL string of the prescription's QR code,
 * so one screen can show both.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 处方二维码
 */
public class RecipeQrResp {

    private String patientLinkName;
    private String patientLinkGender;
    private String recipeQrUrl;

    public String getPatientLinkName() {
        return patientLinkName;
    }

    public String getPatientLinkGender() {
        return patientLinkGender;
    }

    public String getRecipeQrUrl() {
        return recipeQrUrl;
    }
}
