/*
 * Maps CommonMedicineContract calls to asynchronous ApiClient requests and reports only successes
 * to mView. The list is keyed by docFlow and removal by itemFlow, each in a small map, while a
 * change sends the caller's CommMedReqParam as it is.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.request.CommMedReqParam;
import com.galnelor.doc.entity.response.MedItemList;
import com.galnelor.doc.interfaces.contract.CommonMedicineContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonMedicinePresenter implements CommonMedicineContract.Presenter {
    private CommonMedicineContract.View mView;

    public CommonMedicinePresenter(CommonMedicineContract.View view) {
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
    public void modCommonMed(CommMedReqParam param) {
        // The server returns the changed MedItemList, but it is dropped: refresh makes the view
        // reload the whole list, so the row shown comes from a fresh list.
        ApiClient.getApi().modCommonMed(param).enqueue(new HttpCallback<MedItemList>() {
            @Override
            public void onSuccess(MedItemList data) {
                mView.refresh();
            }
        });
    }

    @Override
    public void removeCommonMed(String itemFlow) {
        Map<String, Object> param = new HashMap<>();
        param.put("itemFlow", itemFlow);
        ApiClient.getApi().removeCommonMed(param).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // No rows are removed here; the list shows the removal only after the reload.
                mView.refresh();
            }
        });
    }
}
