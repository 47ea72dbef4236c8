/*
 * One setting row of free consultations given with a follow-up visit, holding record flow, doctor
 * flow, count, price and status as strings.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 复诊赠送问诊次数设置（列表行，也作添加、删除的请求）
 */
public class VisitQuestionSettingsRespEntity {

    private String recordFlow;
    private String doctorFlow;
    private String buyNum;
    private String price;
    private String recordStatus;

    /**
     * These setters let a screen fill doctorFlow, buyNum and price to build the add request that
     * ServiceSettingContract's getter returns.
     */
    public void setDoctorFlow(String doctorFlow) {
        this.doctorFlow = doctorFlow;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRecordStatus() {
        return recordStatus;
    }
}
