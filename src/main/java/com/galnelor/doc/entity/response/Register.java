/*
 * One consultation in a patient's record: type id and name, date-time, latest message and price.
 * All are strings passed through as sent, so date and price are not parsed or checked here.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 患者问诊记录
 */
public class Register {

    private String registerTypeId;
    private String registerTypeName;
    private String registerDateTime;
    private String latestMsg;
    private String registerPrice;

    public String getRegisterTypeId() {
        return registerTypeId;
    }

    public String getRegisterTypeName() {
        return registerTypeName;
    }

    public String getRegisterDateTime() {
        return registerDateTime;
    }

    public String getLatestMsg() {
        return latestMsg;
    }

    public String getRegisterPrice() {
        return registerPrice;
    }
}
