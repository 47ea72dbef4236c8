/*
 * One prescription as RecipeSelectContract lists it, either a template or a past prescription. It
 * holds a title, zs, illHistory, zd and yz, the diagnoses both as inputZd text and as a ZD list,
 * and the medicine rows with their count.
 */
package com.galnelor.doc.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 说明: 处方模板（也用于患者的历史处方）
 */
public class RecipeTp implements Serializable {

    /**
     * Fixed at 1, so the serialized form keeps its id when fields change. Serializing a whole
     * RecipeTp also needs the list instances and MedItemList to be serializable.
     */
    private static final long serialVersionUID = 1L;

    private String templateFlow;
    private String templateTitle;
    private String showBtn;
    private String zs;
    private String illHistory;
    private String zd;
    private String inputZd;
    private String inputMod;
    private String yz;
    private List<ZD> zds;
    private List<MedItemList> medItemList;
    private int medItemCount;

    public String getTemplateFlow() {
        return templateFlow;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public String getShowBtn() {
        return showBtn;
    }

    public String getZs() {
        return zs;
    }

    public String getIllHistory() {
        return illHistory;
    }

    public String getZd() {
        return zd;
    }

    public String getInputZd() {
        return inputZd;
    }

    public String getInputMod() {
        return inputMod;
    }

    public String getYz() {
        return yz;
    }

    public List<ZD> getZds() {
        return zds;
    }

    public List<MedItemList> getMedItemList() {
        return medItemList;
    }

    public int getMedItemCount() {
        return medItemCount;
    }
}
