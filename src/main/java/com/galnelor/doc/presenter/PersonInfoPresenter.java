/*
 * Loads and saves the doctor's profile. Both methods read the doctor flow from the view at call
 * time. Saving also reads every editable field from the view and sends them in one request, and
 * the server's returned Doctor is handed back to the view.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.response.Doctor;
import com.galnelor.doc.interfaces.contract.PersonInfoContract;

import java.util.HashMap;
import java.util.Map;

public class PersonInfoPresenter implements PersonInfoContract.Presenter {
    private PersonInfoContract.View mView;

    public PersonInfoPresenter(PersonInfoContract.View view) {
        mView = view;
    }

    @Override
    public void getPersonInfo() {
        Map<String, Object> param = new HashMap<>();
        param.put("doctorFlow", mView.getDoctorFolow());
        ApiClient.getApi().getPersonInfo(param).enqueue(new HttpCallback<Doctor>() {
            @Override
            public void onSuccess(Doctor data) {
                mView.getPersonInfoSuccess(data);
                // refreshComplete runs after the data is handed over and also on failure, so the
                // view's refresh state ends on both outcomes.
                mView.refreshComplete();
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                mView.refreshComplete();
            }
        });
    }

    @Override
    public void savePersonInfo() {
        // Values are taken from the view exactly as it returns them, nulls included, at the moment
        // of saving. Later edits need another call.
        Map<String, Object> param = new HashMap<>();
        param.put("doctorFlow", mView.getDoctorFolow());
        param.put("doctorName", mView.getDoctorName());
        param.put("doctorSexId", mView.getDoctorSexId());
        param.put("doctorBirthday", mView.getDoctorBirthday());
        param.put("doctorGood", mView.getDoctorGood());
        param.put("doctorInfo", mView.getDoctorInfo());
        param.put("doctorImgUrl", mView.getDoctorImgUrl());
        ApiClient.getApi().savePersonInfo(param).enqueue(new HttpCallback<Doctor>() {
            @Override
            public void onSuccess(Doctor data) {
                mView.savePersonInfoSuccess(data);
            }
        });
    }
}
