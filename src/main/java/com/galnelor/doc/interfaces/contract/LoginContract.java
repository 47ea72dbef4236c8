/*
 * Contract for sign-in and token renewal. Code login and password login take no arguments, so
 * their input comes from the View's getters at call time, and the form must be filled before
 * either is called. Success hands back the Doctor. changeToken reports through changeTokenSuccess
 * or changeTokenError, and sending a code ends in setTimer.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.response.ChangeTokenRespEntity;
import com.galnelor.doc.entity.response.Doctor;

public interface LoginContract {

    /**
     * The presenter reads the form through the getters; screens without a form return null/false.
     */
    interface View extends BaseView {
        /**
         * 发送验证码成功后开始倒计时
         */
        void setTimer(int time);

        /**
         * The agreement checkbox state, which the presenter can test before logging in.
         */
        boolean getIsCheckAgreement();

        String getMobile();

        String getPassword();

        String getVerifyCode();

        void changeTokenSuccess(ChangeTokenRespEntity changeTokenRespEntity);

        /**
         * statusCode is the server's code or HTTP status (401: token unknown), -1 on network error.
         */
        void changeTokenError(int statusCode);

        /**
         * The token is already stored when this is called.
         */
        void loginSuccess(Doctor doctor);
    }

    interface Presenter extends BasePresenter {
        /**
         * 用旧token换新token
         */
        void changeToken(String docFlow);

        /**
         * 验证码登录
         */
        void verifyLogin();

        /**
         * 密码登录
         */
        void passwordLogin();

        /**
         * 获取登录验证码
         */
        void sendVerify();
    }
}
