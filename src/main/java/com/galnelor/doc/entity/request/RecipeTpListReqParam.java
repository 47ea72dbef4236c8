/*
 * Paging request with primitive page fields, so an unset pageIndex or pageSize reads as 0, not
 * null.
 */
package com.galnelor.doc.entity.request;

/**
 * 说明: 处方模板分页
 */
public class RecipeTpListReqParam {

    private String doctorFlow;
    private int pageIndex;
    private int pageSize;

    public void setDoctorFlow(String doctorFlow) {
        this.doctorFlow = doctorFlow;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
