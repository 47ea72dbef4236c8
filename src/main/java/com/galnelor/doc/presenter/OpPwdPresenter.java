/*
 * Handles the operation password. It checks whether a doctor has one and whether it is required,
 * sends the SMS code, verifies and saves the password, and reads or turns off the density-free
 * setting for a patient. Every call is queued, and success goes to a matching view method. Only
 * the check also reports failure. The caller's type travels with the check and verify requests and
 * comes back unchanged, so one view can tell which action asked.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.request.SaveOpPasswordReqParam;
import com.galnelor.doc.entity.request.VerifyOpPasswordReqParam;
import com.galnelor.doc.entity.response.GetDensityFreeRespEntity;
import com.galnelor.doc.entity.response.JudgeOpPasswordRespEntity;
import com.galnelor.doc.interfaces.contract.OpPwdContract;

import java.util.HashMap;
import java.util.Map;

public class OpPwdPresenter implements OpPwdContract.Presenter {
    private OpPwdContract.View mView;

    public OpPwdPresenter(OpPwdContract.View view) {
        mView = view;
    }

    @Override
    public void judgeHasOpPassword(String docUserId, int type, String phonenum) {
        Map<String, Object> param = new HashMap<>();
        param.put("doctorFlow", docUserId);
        ApiClient.getApi().judgeHasOpPassword(param).enqueue(new HttpCallback<JudgeOpPasswordRespEntity>() {
            @Override
            public void onSuccess(JudgeOpPasswordRespEntity data) {
                // The flags are true only for exactly "Y", and "N", null or any other text gives
                // false. The phone comes from the server response. CODE_SUCCESS is a constant
                // reached through OpPwdContract.Presenter.
                mView.judgeHasOpPasswordSuccess(type, "Y".equals(data.getHasOpPassword()),
                        "Y".equals(data.getOpPasswordRequired()), CODE_SUCCESS, data.getPhone());
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                // No code or message is passed on; the base failure handling runs first.
                mView.judgeHasOpPasswordFail();
            }
        });
    }

    @Override
    public void getOpPasswordSms(String phonenum) {
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phonenum);
        ApiClient.getApi().getOpPasswordSms(param).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.getOpPasswordSmsSuccess(CODE_SUCCESS);
            }
        });
    }

    @Override
    public void verifyOpPassword(VerifyOpPasswordReqParam vfyOpPwdReqParam, int type) {
        ApiClient.getApi().verifyOpPassword(vfyOpPwdReqParam).enqueue(new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Boolean.TRUE.equals turns a null body into false, so only an explicit true
                // counts as a match.
                mView.verifyOpPasswordSuccess(Boolean.TRUE.equals(data), type);
            }
        });
    }

    @Override
    public void saveOpPassword(SaveOpPasswordReqParam saveOpPwdReqParam) {
        ApiClient.getApi().saveOpPassword(saveOpPwdReqParam).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.saveOpPasswordSuccess();
            }
        });
    }

    @Override
    public void getDensityFree(String patId) {
        Map<String, Object> param = new HashMap<>();
        // getDensityFree and closeDensityFree both key the patient by "patId".
        param.put("patId", patId);
        ApiClient.getApi().getDensityFree(param).enqueue(new HttpCallback<GetDensityFreeRespEntity>() {
            @Override
            public void onSuccess(GetDensityFreeRespEntity data) {
                mView.getDensityFreeSuccess(data);
            }
        });
    }

    @Override
    public void closeDensityFree(String patId) {
        Map<String, Object> param = new HashMap<>();
        param.put("patId", patId);
        ApiClient.getApi().closeDensityFree(param).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.closeDensityFreeSuccess();
            }
        });
    }
}
