/*
 * Contract for picking medicines: the common list for a docFlow, a keyword search and a collect
 * toggle. Unlike CommonMedicineContract, a toggle answers with the itemFlow and its new Y/N state,
 * so the view can update that one row without reloading.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.response.MedItemList;

import java.util.List;

/**
 * 添加药品：医生的常用药品、药品搜索和收藏。
 */
public interface MedicineSelectContract {

    interface View extends BaseView {
        void getCommonMedListSuccess(List<MedItemList> medList);

        void searchMedicineSuccess(List<MedItemList> medList);

        /**
         * The medicine itemFlow is now collected ("Y") or not ("N").
         */
        void collectMedicineSuccess(String itemFlow, String isFaved);
    }

    interface Presenter extends BasePresenter {
        void getCommonMedList(String docFlow);

        void searchMedicine(String keyword);

        /**
         * Collects the medicine, or takes it from the common medicines when it is collected.
         */
        void collectMedicine(MedItemList item);
    }
}
