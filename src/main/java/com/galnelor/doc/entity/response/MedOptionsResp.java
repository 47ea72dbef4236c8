/*
 * Three option lists for route, frequency and unit, all of one Option type; each option's id and
 * name line up with the id and name field pairs in AdviceCommom and CommMedReqParam.
 */
package com.galnelor.doc.entity.response;

import java.util.List;

/**
 * 说明: 用药途径、频次和剂量单位的可选项
 */
public class MedOptionsResp {

    private List<Option> routeList;
    private List<Option> freqList;
    private List<Option> unitList;

    public List<Option> getRouteList() {
        return routeList;
    }

    public List<Option> getFreqList() {
        return freqList;
    }

    public List<Option> getUnitList() {
        return unitList;
    }

    /**
     * One choice: its id goes to the server, its name is shown.
     */
    public static class Option {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
