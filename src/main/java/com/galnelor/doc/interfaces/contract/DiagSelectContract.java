/*
 * Contract for a diagnosis search: a getDiagList call is answered with a ZD list through
 * getDiagListSuccess. The view has no separate error callback.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.response.ZD;

import java.util.List;

/**
 * 选择诊断：按名称或ICD-10编码搜索服务器的诊断。
 */
public interface DiagSelectContract {

    interface View extends BaseView {
        void getDiagListSuccess(List<ZD> diagList);
    }

    interface Presenter extends BasePresenter {
        /**
         * An empty keyword lists every diagnosis.
         */
        void getDiagList(String keyword);
    }
}
