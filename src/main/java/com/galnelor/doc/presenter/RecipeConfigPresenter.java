/*
 * Asks the server for the recipe configuration of one doctor and one type, and passes it to the
 * view on success.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.response.RecipeConfig;
import com.galnelor.doc.interfaces.contract.RecipeConfigContract;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the diagnosis input mode. Its View shares the page with other presenters, so a failure
 * shows no error page, only the toast, and the layout stays as it is.
 */
public class RecipeConfigPresenter implements RecipeConfigContract.Presenter {
    private RecipeConfigContract.View mView;

    public RecipeConfigPresenter(RecipeConfigContract.View view) {
        mView = view;
    }

    @Override
    public void getRecipeConfig(String docFlow, String type) {
        Map<String, Object> param = new HashMap<>();
        // Nothing is cached here. A repeated call, or the same docFlow with a different type, goes
        // to the server again.
        param.put("docFlow", docFlow);
        param.put("type", type);
        ApiClient.getApi().getRecipeConfig(param).enqueue(new HttpCallback<RecipeConfig>() {
            @Override
            public void onSuccess(RecipeConfig data) {
                mView.getRecipeConfig(data);
            }
        });
    }
}
