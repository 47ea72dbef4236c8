/*
 * Fills the recipe picker from either of two sources: the doctor's templates or a patient's past
 * recipes. Both feed the same view method, so the view cannot tell which source a list came from.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.request.RecipeTpListReqParam;
import com.galnelor.doc.entity.response.RecipeTp;
import com.galnelor.doc.entity.response.RecipeTpListRespEntity;
import com.galnelor.doc.interfaces.contract.RecipeSelectContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecipeSelectPresenter implements RecipeSelectContract.Presenter {
    /**
     * The picker shows the templates on one page.
     */
    private static final int PAGE_SIZE = 100;
    private RecipeSelectContract.View mView;

    public RecipeSelectPresenter(RecipeSelectContract.View view) {
        mView = view;
    }

    @Override
    public void getRecipeTpList(String docFlow) {
        // Only page 1 is requested, with PAGE_SIZE rows. For example, a doctor with 120 templates
        // receives the first 100. The response wrapper is unwrapped to its template list before it
        // reaches the view.
        RecipeTpListReqParam param = new RecipeTpListReqParam();
        param.setDoctorFlow(docFlow);
        param.setPageIndex(1);
        param.setPageSize(PAGE_SIZE);
        ApiClient.getApi().getRecipeTpList(param).enqueue(new HttpCallback<RecipeTpListRespEntity>() {
            @Override
            public void onSuccess(RecipeTpListRespEntity data) {
                mView.getRecipeListSuccess(data.getTemplateList());
            }
        });
    }

    @Override
    public void getPastRecipes(String patientLinkFlow) {
        Map<String, Object> param = new HashMap<>();
        // Past recipes are keyed by patientLinkFlow and arrive as a plain list without paging.
        param.put("patientLinkFlow", patientLinkFlow);
        ApiClient.getApi().getPastRecipes(param).enqueue(new HttpCallback<List<RecipeTp>>() {
            @Override
            public void onSuccess(List<RecipeTp> data) {
                mView.getRecipeListSuccess(data);
            }
        });
    }
}
