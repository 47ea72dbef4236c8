/*
 * Searches diagnoses by keyword for the diagnosis picker. getDiagList sends the keyword to the
 * server and, once the call succeeds, hands the returned list of ZD to the view unchanged.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.response.ZD;
import com.galnelor.doc.interfaces.contract.DiagSelectContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagSelectPresenter implements DiagSelectContract.Presenter {
    private DiagSelectContract.View mView;

    public DiagSelectPresenter(DiagSelectContract.View view) {
        mView = view;
    }

    @Override
    public void getDiagList(String keyword) {
        // The keyword is sent as given under "keyword". The call is queued, so results reach the
        // view later through onSuccess and never from this method directly.
        Map<String, Object> param = new HashMap<>();
        param.put("keyword", keyword);
        ApiClient.getApi().getDiagList(param).enqueue(new HttpCallback<List<ZD>>() {
            @Override
            public void onSuccess(List<ZD> data) {
                mView.getDiagListSuccess(data);
            }
        });
    }
}
