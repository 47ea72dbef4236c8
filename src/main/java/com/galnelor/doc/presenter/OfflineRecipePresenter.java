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

/**
 * 线下处方的读取和提交，以及处方二维码。Its View shares the page with other presenters, so it
 * shows no page states; failures show the server's message.
 */
public class OfflineRecipePresenter implements OfflineRecipeContract.Presenter {
    private OfflineRecipeContract.View mView;

    public OfflineRecipePresenter(OfflineRecipeContract.View view) {
        mView = view;
    }

    /**
     * The screen passes the offline record's registerFlow.
     */
    @Override
    public void getOfflineRecipe(String visitId) {
        Map<String, Object> param = new HashMap<>();
        param.put("registerFlow", visitId);
        ApiClient.getApi().getOfflineRecipe(param).enqueue(new HttpCallback<OfflineRecipeDetailRespEntity>() {
            @Override
            public void onSuccess(OfflineRecipeDetailRespEntity data) {
                mView.getOfflineRecipe(data);
            }
        });
    }

    /**
     * Ends in submitOfflineRecipe with the record's registerFlow, or in submitOfflineRecipeFail
     * (network errors included), because the screen's button waits for one of them.
     */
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
                mView.submitOfflineRecipeFail();
            }
        });
    }

    /**
     * recipeFlow is an offline record's registerFlow or a prescription's adviceRecipeFlow.
     */
    @Override
    public void getRecipeQr(String recipeFlow) {
        Map<String, Object> param = new HashMap<>();
        param.put("recipeFlow", recipeFlow);
        ApiClient.getApi().getRecipeQr(param).enqueue(new HttpCallback<RecipeQrResp>() {
            @Override
            public void onSuccess(RecipeQrResp data) {
                mView.getRecipeQr(data);
            }
        });
    }
}
