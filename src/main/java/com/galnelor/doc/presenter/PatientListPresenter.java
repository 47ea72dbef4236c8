/*
 * Fetches the patient list for one doctor flow and gives it to the view once the server succeeds.
 * Failures get only the base handling in HttpCallback.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.response.Patient;
import com.galnelor.doc.interfaces.contract.PatientListContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientListPresenter implements PatientListContract.Presenter {
    private PatientListContract.View mView;

    public PatientListPresenter(PatientListContract.View view) {
        mView = view;
    }

    @Override
    public void getPatientList(String docFlow) {
        Map<String, Object> param = new HashMap<>();
        // The flow is the caller's argument and is not read from AccountManager, so the list
        // follows whatever flow is passed.
        param.put("docFlow", docFlow);
        ApiClient.getApi().getPatientList(param).enqueue(new HttpCallback<List<Patient>>() {
            @Override
            public void onSuccess(List<Patient> data) {
                mView.getPatientListSuccess(data);
            }
        });
    }
}
