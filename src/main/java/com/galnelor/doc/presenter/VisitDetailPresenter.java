/*
 * Sends the visit screen's two requests to the API: each method builds a one-key parameter map,
 * enqueues the call and, on success, hands the result to the view given at construction. Only
 * onSuccess is overridden, so the view hears nothing from these methods when a call fails.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.response.AdviceRecipe;
import com.galnelor.doc.interfaces.contract.VisitDetailContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitDetailPresenter implements VisitDetailContract.Presenter {
    /**
     * Nothing here clears this reference, so every success callback calls the view that was passed
     * in.
     */
    private VisitDetailContract.View mView;

    public VisitDetailPresenter(VisitDetailContract.View view) {
        mView = view;
    }

    @Override
    public void getVisitRecipes(String questionFlow) {
        Map<String, Object> param = new HashMap<>();
        param.put("questionFlow", questionFlow);
        ApiClient.getApi().getVisitRecipes(param).enqueue(new HttpCallback<List<AdviceRecipe>>() {
            @Override
            public void onSuccess(List<AdviceRecipe> data) {
                mView.getVisitRecipes(data);
            }
        });
    }

    @Override
    public void revokeRecipe(String adviceRecipeFlow) {
        Map<String, Object> param = new HashMap<>();
        param.put("adviceRecipeFlow", adviceRecipeFlow);
        ApiClient.getApi().revokeRecipe(param).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The reply body is ignored; the view only gets a signal and reloads the list
                // itself.
                mView.revokeRecipeSuccess();
            }
        });
    }
}
