/*
 * Wraps the single inputMod string that RecipeConfigContract's view receives.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 诊断输入方式 Input/Select/Both
 */
public class RecipeConfig {

    private String inputMod;

    public String getInputMod() {
        return inputMod;
    }
}
