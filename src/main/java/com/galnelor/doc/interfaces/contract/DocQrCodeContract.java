/*
 * Contract for showing the doctor's QR code: getQrCode takes no argument and answers through
 * getQrCodeSuccess with a DocQrCodeRespEntity. This contract has no error callback.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.response.DocQrCodeRespEntity;

/**
 * 医生二维码
 */
public interface DocQrCodeContract {

    interface View extends BaseView {
        void getQrCodeSuccess(DocQrCodeRespEntity mRespEntity);
    }

    interface Presenter extends BasePresenter {
        /**
         * The doctor is the logged-in one (AccountManager).
         */
        void getQrCode();
    }
}
