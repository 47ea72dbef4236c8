/*
 * Manages the doctor's service settings and the visit-question time entries. Request bodies come
 * from the view. docParam wraps the view's doctor flow for the two reads, and save, add and delete
 * take ready-made request objects from the view at call time. The service load drives the page
 * state: loading first, then the success page or an error page. The other calls only report
 * success, except saving, which also reports failure.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.response.ServiceSettingRespEntity;
import com.galnelor.doc.entity.response.VisitQuestionSettingsRespEntity;
import com.galnelor.doc.interfaces.contract.ServiceSettingContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceSettingPresenter implements ServiceSettingContract.Presenter {
    private ServiceSettingContract.View mView;

    public ServiceSettingPresenter(ServiceSettingContract.View view) {
        mView = view;
    }

    @Override
    public void getServiceInfo() {
        // The loading page goes up before the request. On success, the success page is shown
        // before the data is handed over.
        mView.showLoadingPage();
        ApiClient.getApi().getServiceInfo(docParam()).enqueue(new HttpCallback<ServiceSettingRespEntity>() {
            @Override
            public void onSuccess(ServiceSettingRespEntity data) {
                mView.showSucessPage();
                mView.getServiceInfoSuccess(data);
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                // CODE_NET_ERROR selects the network error page, and any other code selects the
                // general error page.
                if (code == HttpCallback.CODE_NET_ERROR) {
                    mView.showNetWorkErrorPage();
                } else {
                    mView.showErrorPage();
                }
            }
        });
    }

    @Override
    public void saveService() {
        // The request object is read once, when saveService runs, and the server's saved settings
        // are handed back to the view.
        ApiClient.getApi().saveService(mView.getSaveServiceSettingReqParam()).enqueue(new HttpCallback<ServiceSettingRespEntity>() {
            @Override
            public void onSuccess(ServiceSettingRespEntity data) {
                mView.saveServiceSuccess(data);
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                mView.saveServiceError();
            }
        });
    }

    @Override
    public void launchGiveVisitAskTimeStting() {
        ApiClient.getApi().getGiveVisitAskTimeSetting(docParam()).enqueue(new HttpCallback<List<VisitQuestionSettingsRespEntity>>() {
            @Override
            public void onSuccess(List<VisitQuestionSettingsRespEntity> data) {
                mView.getGiveVisitAskTimeSttingSuccess(data);
            }
        });
    }

    @Override
    public void addGiveVisitAskTimeSetting() {
        // Add and delete send the same view-built request, so the entry affected depends only on
        // what the view returns at that moment.
        ApiClient.getApi().addGiveVisitAskTimeSetting(mView.getVisitQuestionSettingsReqParam()).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.addGiveVisitAskTimeSttingComplete();
            }
        });
    }

    @Override
    public void deleteGiveVisitAskTimeSetting() {
        ApiClient.getApi().deleteGiveVisitAskTimeSetting(mView.getVisitQuestionSettingsReqParam()).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.deleteGiveVisitAskTimeSttingComplete();
            }
        });
    }

    /**
     * Builds a fresh map on each call, holding only "doctorFlow" from the view's getDocFolow, so a
     * changed doctor is picked up by the next request.
     */
    private Map<String, Object> docParam() {
        Map<String, Object> param = new HashMap<>();
        param.put("doctorFlow", mView.getDocFolow());
        return param;
    }
}
