/*
 * Contract for the doctor's profile. getPersonInfo answers through getPersonInfoSuccess and
 * refreshComplete. savePersonInfo takes no arguments, so it sends the values the View's getters
 * give at call time, and it answers through savePersonInfoSuccess.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.response.Doctor;

/**
 * 个人资料：读取（我的页、编辑页）和保存（编辑页）。
 */
public interface PersonInfoContract {

    interface View extends BaseView {
        /**
         * Follows every getPersonInfo, success or failure; it stops the refresh spinner.
         */
        void refreshComplete();

        /**
         * File name of a newly chosen avatar; neither screen uploads one, so both give null.
         */
        String getDoctorImgName();

        /**
         * The doctor whose profile is read and saved.
         */
        String getDoctorFolow();

        String getDoctorBirthday();

        /**
         * "Man" or "Woman".
         */
        String getDoctorSexId();

        String getDoctorInfo();

        String getDoctorName();

        String getDoctorImgUrl();

        String getDoctorGood();

        /**
         * Both callbacks carry a Doctor from the server response rather than echoing the View's
         * getters.
         */
        void savePersonInfoSuccess(Doctor userEntity);

        void getPersonInfoSuccess(Doctor userEntity);
    }

    interface Presenter extends BasePresenter {
        void getPersonInfo();

        /**
         * Sends what the View's getters give.
         */
        void savePersonInfo();
    }
}
