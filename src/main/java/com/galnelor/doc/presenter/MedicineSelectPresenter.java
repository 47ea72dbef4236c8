/*
 * Backs the medicine picker. It loads a doctor's common medicines, searches by keyword, and
 * toggles an item into or out of the common list. Each request is queued and reports back through
 * its own view method. The toggle reports the item's flow and its new state rather than the
 * server's response, so the view updates the matching row itself.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.response.MedItemList;
import com.galnelor.doc.interfaces.contract.MedicineSelectContract;
import com.galnelor.doc.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicineSelectPresenter implements MedicineSelectContract.Presenter {
    private MedicineSelectContract.View mView;

    public MedicineSelectPresenter(MedicineSelectContract.View view) {
        mView = view;
    }

    @Override
    public void getCommonMedList(String docFlow) {
        Map<String, Object> param = new HashMap<>();
        param.put("docFlow", docFlow);
        ApiClient.getApi().getCommonMedList(param).enqueue(new HttpCallback<List<MedItemList>>() {
            @Override
            public void onSuccess(List<MedItemList> data) {
                mView.getCommonMedListSuccess(data);
            }
        });
    }

    @Override
    public void searchMedicine(String keyword) {
        Map<String, Object> param = new HashMap<>();
        param.put("keyword", keyword);
        ApiClient.getApi().searchMedicine(param).enqueue(new HttpCallback<List<MedItemList>>() {
            @Override
            public void onSuccess(List<MedItemList> data) {
                mView.searchMedicineSuccess(data);
            }
        });
    }

    @Override
    public void collectMedicine(MedItemList item) {
        // The item must carry a MedItemModel. Its flow is the key for both the server call and the
        // reply to the view.
        final String itemFlow = item.getMedItemModel().getItemFlow();
        Map<String, Object> param = new HashMap<>();
        param.put("itemFlow", itemFlow);
        // Only "Y" counts as favoured, and any other value, null included, leads to an add. For
        // example, "Y" removes the item and reports "N", while "N" adds it and reports "Y".
        if (StringUtils.equals("Y", item.getIsFaved())) {
            ApiClient.getApi().removeCommonMed(param).enqueue(new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    mView.collectMedicineSuccess(itemFlow, "N");
                }
            });
        } else {
            // The returned MedItemList is not used. The view gets just the flow and "Y".
            ApiClient.getApi().addCommonMed(param).enqueue(new HttpCallback<MedItemList>() {
                @Override
                public void onSuccess(MedItemList data) {
                    mView.collectMedicineSuccess(itemFlow, "Y");
                }
            });
        }
    }
}
