/*
 * Three agreement documents, each a GreenType with a title and page address; any may be null if
 * absent from the filled data.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 协议文档
 */
public class GreenTypeResp {

    private GreenType appYhxy;
    private GreenType appYsZhc;
    private GreenType appYShrZhxy;

    public GreenType getAppYhxy() {
        return appYhxy;
    }

    public GreenType getAppYsZhc() {
        return appYsZhc;
    }

    public GreenType getAppYShrZhxy() {
        return appYShrZhxy;
    }

    /**
     * 说明: 一份协议的标题和页面地址
     */
    public static class GreenType {

        /**
         * Both fields are read-only strings; the address is returned as given, without validation.
         */
        private String greenTypeTitle;
        private String greenTypeUrl;

        public String getGreenTypeTitle() {
            return greenTypeTitle;
        }

        public String getGreenTypeUrl() {
            return greenTypeUrl;
        }
    }
}
