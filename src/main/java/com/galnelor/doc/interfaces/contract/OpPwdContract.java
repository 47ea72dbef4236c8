/*
 * Declares the view and presenter pair for the operation password. The presenter checks whether a
 * doctor has a password, requests an SMS code for a phone number, verifies a password, saves a
 * password, and gets or closes the DensityFree setting for a patient id. Each request has a
 * matching success callback on the view, and the existence check also has a failure callback. The
 * check and the verification both carry an int operation type, as the view callbacks for their
 * results do.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.request.SaveOpPasswordReqParam;
import com.galnelor.doc.entity.request.VerifyOpPasswordReqParam;
import com.galnelor.doc.entity.response.GetDensityFreeRespEntity;

public interface OpPwdContract {
    interface View extends BaseView {
        /**
         * 判断医生是否已经有操作密码
         *
         * @param hasOpPassword      用户是否已经设置密码
         * @param opPasswordRequired 是否要求操作密码
         * @param phonenum   手机号码
         * @param type       操作类型
         */
        void judgeHasOpPasswordSuccess(int type, boolean hasOpPassword, boolean opPasswordRequired, int responseCode, String phonenum);

        /**
         * Failure counterpart of judgeHasOpPasswordSuccess; it takes no arguments, so the view
         * gets no type or response code.
         */
        void judgeHasOpPasswordFail();

        /**
         * 验证操作密码是否正确
         *
         * @param isPasswordCorrect 操作密码是否正确
         * @param type              操作类型
         */
        void verifyOpPasswordSuccess(boolean isPasswordCorrect, int type);

        /**
         * 获取操作密码验证码
         */
        void getOpPasswordSmsSuccess(int responseCode);

        /**
         * Called after saveOpPassword succeeds; no failure callback is declared for saving.
         */
        void saveOpPasswordSuccess();

        /**
         * Success result of getDensityFree.
         */
        void getDensityFreeSuccess(GetDensityFreeRespEntity responseDataVo);

        void closeDensityFreeSuccess();
    }

    interface Presenter extends BasePresenter {
        /**
         * 判断用户是否设置密码
         *
         * @param phonenum 手机号码
         * @param docUserId 用户标识
         * @param type      操作类型
         */
        void judgeHasOpPassword(String docUserId, int type, String phonenum);

        /**
         * 获取操作密码验证码
         */
        void getOpPasswordSms(String phonenum);

        /**
         * 验证操作密码是否正确
         */
        void verifyOpPassword(VerifyOpPasswordReqParam vfyOpPwdReqParam, int type);

        /**
         * 设置操作密码
         */
        void saveOpPassword(SaveOpPasswordReqParam saveOpPwdReqParam);

        /**
         * The patient id picks the record whose DensityFree state is read; the result arrives
         * through getDensityFreeSuccess.
         */
        void getDensityFree(String patId);

        /**
         * Success is reported through closeDensityFreeSuccess, with no payload.
         */
        void closeDensityFree(String patId);
    }

}
