/*
 * Lists and submits summaries for one question. getSummaryList hands the response to the view.
 * submitSummary sends four fields and, on success, only calls the view's refresh; no data from the
 * submit response is used.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.response.SummaryListResp;
import com.galnelor.doc.interfaces.contract.SummaryContract;

import java.util.HashMap;
import java.util.Map;

public class SummaryPresenter implements SummaryContract.Presenter {
    private SummaryContract.View mView;

    public SummaryPresenter(SummaryContract.View view) {
        mView = view;
    }

    @Override
    public void getSummaryList(String questionFlow) {
        Map<String, Object> param = new HashMap<>();
        param.put("questionFlow", questionFlow);
        ApiClient.getApi().getSummaryList(param).enqueue(new HttpCallback<SummaryListResp>() {
            @Override
            public void onSuccess(SummaryListResp data) {
                mView.getSummaryList(data);
            }
        });
    }

    @Override
    public void submitSummary(String questionFlow, String summaryDate, String summaryContent, String summaryFlow) {
        Map<String, Object> param = new HashMap<>();
        // All four values are sent as given under their own keys. summaryFlow is passed along with
        // the others and is not checked here.
        param.put("questionFlow", questionFlow);
        param.put("summaryDate", summaryDate);
        param.put("summaryContent", summaryContent);
        param.put("summaryFlow", summaryFlow);
        // A refusal (e.g. empty content) only shows its message; the form stays open.
        ApiClient.getApi().submitSummary(param).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.refresh();
            }
        });
    }
}
