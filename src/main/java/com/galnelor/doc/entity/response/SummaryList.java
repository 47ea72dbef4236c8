/*
 * One visit summary. Its summaryFlow is what SummaryContract.submitSummary takes to change this
 * summary instead of adding a new one.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 就诊小结
 */
public class SummaryList {

    private String summaryFlow;
    private String summaryDate;
    private String summaryContent;

    public String getSummaryFlow() {
        return summaryFlow;
    }

    public String getSummaryDate() {
        return summaryDate;
    }

    public String getSummaryContent() {
        return summaryContent;
    }
}
