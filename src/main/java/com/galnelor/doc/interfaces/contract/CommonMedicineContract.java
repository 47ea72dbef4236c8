/*
 * Screen contract for the doctor's common medicines: getCommonMedList loads them for a docFlow,
 * modCommonMed sends a full CommMedReqParam, and removeCommonMed takes an itemFlow. Both changes
 * answer with refresh, so the view reloads the list rather than editing one row.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.request.CommMedReqParam;
import com.galnelor.doc.entity.response.MedItemList;

import java.util.List;

/**
 * 常用药品：医生收藏的药品及其用法用量，修改用法用量或移出常用药品。
 */
public interface CommonMedicineContract {

    interface View extends BaseView {
        void getCommonMedListSuccess(List<MedItemList> medList);

        /**
         * A medicine was changed or removed on the server: the list reloads.
         */
        void refresh();
    }

    interface Presenter extends BasePresenter {
        void getCommonMedList(String docFlow);

        void modCommonMed(CommMedReqParam param);

        void removeCommonMed(String itemFlow);
    }
}
