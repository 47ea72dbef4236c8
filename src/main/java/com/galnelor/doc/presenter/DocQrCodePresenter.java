/*
 * Fetches the signed-in doctor's QR code and passes the server's response straight to the view
 * once the call succeeds.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.response.DocQrCodeRespEntity;
import com.galnelor.doc.interfaces.contract.DocQrCodeContract;
import com.galnelor.doc.manager.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class DocQrCodePresenter implements DocQrCodeContract.Presenter {
    private DocQrCodeContract.View mView;

    public DocQrCodePresenter(DocQrCodeContract.View view) {
        mView = view;
    }

    @Override
    public void getQrCode() {
        Map<String, Object> param = new HashMap<>();
        // The doctor flow is read from AccountManager when getQrCode runs, so the code always
        // belongs to whichever account is current at that moment.
        param.put("doctorFlow", AccountManager.getInstance().getDocFlow());
        ApiClient.getApi().getDocQrCode(param).enqueue(new HttpCallback<DocQrCodeRespEntity>() {
            @Override
            public void onSuccess(DocQrCodeRespEntity data) {
                mView.getQrCodeSuccess(data);
            }
        });
    }
}
