/*
 * Loads the medicine option lists from the server without filters and passes the response to the
 * view unchanged.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.response.MedOptionsResp;
import com.galnelor.doc.interfaces.contract.MedSelectContract;

import java.util.HashMap;

public class MedSelectPresenter implements MedSelectContract.Presenter {
    private MedSelectContract.View mView;

    public MedSelectPresenter(MedSelectContract.View view) {
        mView = view;
    }

    @Override
    public void getMedOptions() {
        // The request carries an empty map, so nothing from the view or the account is sent.
        ApiClient.getApi().getMedOptions(new HashMap<String, Object>()).enqueue(new HttpCallback<MedOptionsResp>() {
            @Override
            public void onSuccess(MedOptionsResp data) {
                mView.getMedOptionsSuccess(data);
            }
        });
    }
}
