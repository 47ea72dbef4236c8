/*
 * Loads the offline recipe for a visit, submits one, and fetches a recipe's QR code. Each call is
 * queued, and its result goes to the view method of the same name. Only submission also reports
 * failure, after the base failure handling has run.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.request.SubmitOfflineRecipeReq;
import com.galnelor.doc.entity.response.OfflineRecipeDetailRespEntity;
import com.galnelor.doc.entity.response.RecipeQrResp;
import com.galnelor.doc.entity.response.SubmitOfflineRecipeResp;
import com.galnelor.doc.interfaces.contract.OfflineRecipeContract;

import java.util.HashMap;
import java.util.Map;

public class OfflineRecipePresenter implements OfflineRecipeContract.Presenter {
    private OfflineRecipeContract.View mView;

    public OfflineRecipePresenter(OfflineRecipeContract.View view) {
        mView = view;
    }

    @Override
    public void getOfflineRecipe(String visitId) {
        Map<String, Object> param = new HashMap<>();
        // The visit id is sent to the server as the registration flow.
        param.put("registerFlow", visitId);
        ApiClient.getApi().getOfflineRecipe(param).enqueue(new HttpCallback<OfflineRecipeDetailRespEntity>() {
            @Override
            public void onSuccess(OfflineRecipeDetailRespEntity data) {
                mView.getOfflineRecipe(data);
            }
        });
    }

    @Override
    public void submitOfflineRecipe(SubmitOfflineRecipeReq entity) {
        ApiClient.getApi().submitOfflineRecipe(entity).enqueue(new HttpCallback<SubmitOfflineRecipeResp>() {
            @Override
            public void onSuccess(SubmitOfflineRecipeResp data) {
                mView.submitOfflineRecipe(data);
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                // Called with no code or message, so the view learns only that the submit did not
                // go through.
                mView.submitOfflineRecipeFail();
            }
        });
    }

    @Override
    public void getRecipeQr(String recipeFlow) {
        Map<String, Object> param = new HashMap<>();
        // recipeFlow is sent as given, and the QR response reaches the view unchanged.
        param.put("recipeFlow", recipeFlow);
        ApiClient.getApi().getRecipeQr(param).enqueue(new HttpCallback<RecipeQrResp>() {
            @Override
            public void onSuccess(RecipeQrResp data) {
                mView.getRecipeQr(data);
            }
        });
    }
}
