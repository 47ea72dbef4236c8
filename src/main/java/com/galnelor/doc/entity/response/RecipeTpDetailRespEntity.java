/*
 * A template's header as the server returns it: flow and title, yz, the inputMod setting, and the
 * diagnoses as inputZd text plus a ZD list. Unlike RecipeTp, it carries no medicine rows.
 */
package com.galnelor.doc.entity.response;

import java.util.List;

/**
 * 说明: 处方模板详情
 */
public class RecipeTpDetailRespEntity {

    private String templateFlow;
    private String templateTitle;
    private String yz;
    private String inputZd;
    private String inputMod;
    private List<ZD> zds;

    public String getTemplateFlow() {
        return templateFlow;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public String getYz() {
        return yz;
    }

    public String getInputZd() {
        return inputZd;
    }

    public String getInputMod() {
        return inputMod;
    }

    public List<ZD> getZds() {
        return zds;
    }
}
