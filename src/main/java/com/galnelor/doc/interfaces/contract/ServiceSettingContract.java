/*
 * Contract for service settings and for the free-consultation offers given with follow-up visits.
 * The presenter's save and add methods take no arguments, so their input comes from the View's
 * docFlow and request-object getters. Results come back through callbacks named after each call,
 * and saveServiceError is the only failure callback.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.request.SaveServiceSettingReqParam;
import com.galnelor.doc.entity.response.ServiceSettingRespEntity;
import com.galnelor.doc.entity.response.VisitQuestionSettingsRespEntity;

import java.util.List;

public interface ServiceSettingContract {

    interface View extends BaseView {
        String getDocFolow();

        SaveServiceSettingReqParam getSaveServiceSettingReqParam();

        /**
         * Returns a VisitQuestionSettingsRespEntity, filled through its setters, to act as the add
         * request.
         */
        VisitQuestionSettingsRespEntity getVisitQuestionSettingsReqParam();

        void getServiceInfoSuccess(ServiceSettingRespEntity entity);

        void saveServiceSuccess(ServiceSettingRespEntity entity);

        void saveServiceError();

        void getGiveVisitAskTimeSttingSuccess(List<VisitQuestionSettingsRespEntity> data);

        void addGiveVisitAskTimeSttingComplete();

        void deleteGiveVisitAskTimeSttingComplete();

        void launchServiceSetting();
    }

    interface Presenter extends BasePresenter {
        void getServiceInfo();

        void saveService();

        void launchGiveVisitAskTimeStting();

        void addGiveVisitAskTimeSetting();

        void deleteGiveVisitAskTimeSetting();
    }
}
