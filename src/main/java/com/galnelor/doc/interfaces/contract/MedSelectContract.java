/*
 * Contract for the usage and dosage options: getMedOptions takes no argument, and the view
 * receives one MedOptionsResp with all the choices.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.response.MedOptionsResp;

/**
 * 用法用量弹窗：途径、频次和剂量单位的可选项。
 */
public interface MedSelectContract {

    interface View extends BaseView {
        void getMedOptionsSuccess(MedOptionsResp options);
    }

    interface Presenter extends BasePresenter {
        void getMedOptions();
    }
}
