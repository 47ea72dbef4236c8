package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.request.SaveServiceSettingReqParam;
import com.galnelor.doc.entity.response.ServiceSettingRespEntity;
import com.galnelor.doc.entity.response.VisitQuestionSettingsRespEntity;

import java.util.List;

public interface ServiceSettingContract {

    /**
     * The presenter reads the doctor and the pending requests from the view. getServiceInfo also
     * drives the page states: loading, then success, error, or no network.
     */
    interface View extends BaseView {
        String getDocFolow();

        SaveServiceSettingReqParam getSaveServiceSettingReqParam();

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
        /**
         * 获取服务设置
         */
        void getServiceInfo();

        /**
         * 保存服务设置
         */
        void saveService();

        /**
         * 获取复诊追问条数设置列表
         */
        void launchGiveVisitAskTimeStting();

        void addGiveVisitAskTimeSetting();

        void deleteGiveVisitAskTimeSetting();
    }
}
