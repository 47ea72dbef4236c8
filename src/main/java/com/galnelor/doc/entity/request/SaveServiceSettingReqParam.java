/*
 * Collects the service settings for one save, grouped as question, visit and clinic, with every
 * value a string. doctorFlow and the enable flags have setters only, while every price, limit,
 * duration and count also has a getter, so those values can be read back from a filled object.
 */
package com.galnelor.doc.entity.request;

/**
 * 说明: 保存服务设置，数值都以字符串发送
 */
public class SaveServiceSettingReqParam {

    /**
     * Identifies whose settings these are; like the enable flags it is write-only.
     */
    private String doctorFlow;
    /**
     * Flag strings are kept as given; the class neither converts nor checks them.
     */
    private String enableQuestion;
    /**
     * Prices stay as the text that was set, so a value like "9.9" is neither rounded nor checked
     * here.
     */
    private String questionPrice;
    /**
     * The charity option for questions has its own flag, price and person limit, separate from the
     * normal question price.
     */
    private String enableCharityQuestion;
    private String charityQuestionPrice;
    private String charityQuestionPersonLimit;
    /**
     * Message limit and service duration exist for all three groups; questions and visits also
     * have a free-use count and a free message limit.
     */
    private String questionMsgLimit;
    private String questionServiceDuration;
    private String freeQuestionTimes;
    private String questionFreeMsgLimit;
    /**
     * The visit group repeats the question group field for field; names like enablevisit and
     * charityvisitPrice use a lower-case v, and the accessors follow them exactly.
     */
    private String enablevisit;
    private String visitPrice;
    private String enableCharityvisit;
    private String charityvisitPrice;
    private String charityvisitPersonLimit;
    private String visitMsgLimit;
    private String visitServiceDuration;
    private String freeVisitTimes;
    private String visitFreeMsgLimit;
    /**
     * The clinic group has only a message limit and a service duration, with no enable flag,
     * price, charity or free options.
     */
    private String clinicMsgLimit;
    private String clinicServiceDuration;

    public void setDoctorFlow(String doctorFlow) {
        this.doctorFlow = doctorFlow;
    }

    /**
     * No getter goes with the enable setters, so a filled object can't be asked whether a service
     * was turned on.
     */
    public void setEnableQuestion(String enableQuestion) {
        this.enableQuestion = enableQuestion;
    }

    /**
     * Returns the price string exactly as set, or null if setQuestionPrice was never called.
     */
    public String getQuestionPrice() {
        return questionPrice;
    }

    public void setQuestionPrice(String questionPrice) {
        this.questionPrice = questionPrice;
    }

    public void setEnableCharityQuestion(String enableCharityQuestion) {
        this.enableCharityQuestion = enableCharityQuestion;
    }

    public String getCharityQuestionPrice() {
        return charityQuestionPrice;
    }

    public void setCharityQuestionPrice(String charityQuestionPrice) {
        this.charityQuestionPrice = charityQuestionPrice;
    }

    public String getCharityQuestionPersonLimit() {
        return charityQuestionPersonLimit;
    }

    public void setCharityQuestionPersonLimit(String charityQuestionPersonLimit) {
        this.charityQuestionPersonLimit = charityQuestionPersonLimit;
    }

    public String getQuestionMsgLimit() {
        return questionMsgLimit;
    }

    public void setQuestionMsgLimit(String questionMsgLimit) {
        this.questionMsgLimit = questionMsgLimit;
    }

    public String getQuestionServiceDuration() {
        return questionServiceDuration;
    }

    public void setQuestionServiceDuration(String questionServiceDuration) {
        this.questionServiceDuration = questionServiceDuration;
    }

    public String getFreeQuestionTimes() {
        return freeQuestionTimes;
    }

    /**
     * Counts are strings too, so code comparing them must parse them first.
     */
    public void setFreeQuestionTimes(String freeQuestionTimes) {
        this.freeQuestionTimes = freeQuestionTimes;
    }

    public String getQuestionFreeMsgLimit() {
        return questionFreeMsgLimit;
    }

    public void setQuestionFreeMsgLimit(String questionFreeMsgLimit) {
        this.questionFreeMsgLimit = questionFreeMsgLimit;
    }

    public void setEnablevisit(String enablevisit) {
        this.enablevisit = enablevisit;
    }

    public String getVisitPrice() {
        return visitPrice;
    }

    public void setVisitPrice(String visitPrice) {
        this.visitPrice = visitPrice;
    }

    public void setEnableCharityvisit(String enableCharityvisit) {
        this.enableCharityvisit = enableCharityvisit;
    }

    public String getCharityvisitPrice() {
        return charityvisitPrice;
    }

    public void setCharityvisitPrice(String charityvisitPrice) {
        this.charityvisitPrice = charityvisitPrice;
    }

    public String getCharityvisitPersonLimit() {
        return charityvisitPersonLimit;
    }

    public void setCharityvisitPersonLimit(String charityvisitPersonLimit) {
        this.charityvisitPersonLimit = charityvisitPersonLimit;
    }

    public String getVisitMsgLimit() {
        return visitMsgLimit;
    }

    public void setVisitMsgLimit(String visitMsgLimit) {
        this.visitMsgLimit = visitMsgLimit;
    }

    public String getVisitServiceDuration() {
        return visitServiceDuration;
    }

    public void setVisitServiceDuration(String visitServiceDuration) {
        this.visitServiceDuration = visitServiceDuration;
    }

    public String getFreeVisitTimes() {
        return freeVisitTimes;
    }

    public void setFreeVisitTimes(String freeVisitTimes) {
        this.freeVisitTimes = freeVisitTimes;
    }

    public String getVisitFreeMsgLimit() {
        return visitFreeMsgLimit;
    }

    public void setVisitFreeMsgLimit(String visitFreeMsgLimit) {
        this.visitFreeMsgLimit = visitFreeMsgLimit;
    }

    public String getClinicMsgLimit() {
        return clinicMsgLimit;
    }

    public void setClinicMsgLimit(String clinicMsgLimit) {
        this.clinicMsgLimit = clinicMsgLimit;
    }

    public String getClinicServiceDuration() {
        return clinicServiceDuration;
    }

    public void setClinicServiceDuration(String clinicServiceDuration) {
        this.clinicServiceDuration = clinicServiceDuration;
    }
}
