/*
 * Contract for visit summaries keyed by questionFlow. getSummaryList delivers the patient and the
 * summaries in one SummaryListResp. submitSummary both adds and changes, with summaryFlow deciding
 * which. Only a submit triggers refresh.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.response.SummaryListResp;

/**
 * 就诊小结：一次就诊的患者和小结列表，新增或修改小结。
 */
public interface SummaryContract {

    interface View extends BaseView {
        /**
         * After a submit only: closes the form, reloads the list and resets the date.
         */
        void refresh();

        void getSummaryList(SummaryListResp resp);
    }

    interface Presenter extends BasePresenter {
        void getSummaryList(String questionFlow);

        /**
         * summaryFlow is "" for a new summary and the summary's own flow for a change.
         */
        void submitSummary(String questionFlow, String summaryDate, String summaryContent, String summaryFlow);
    }
}
