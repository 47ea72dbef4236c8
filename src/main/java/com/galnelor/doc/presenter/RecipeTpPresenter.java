/*
 * Serves the template and recipe screens. It covers paged template lists; adding, viewing,
 * modifying and deleting templates; and viewing, submitting and modifying recipes. Detail loads
 * show the loading page first and end on the success page or, through showFailPage, on a network
 * or general error page. List loads end the view's refresh instead. Writes send request objects
 * built by the caller and pass only success or failure back to the view, except modRecipeTp, which
 * also returns the updated template.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.request.ModRecipeReqParam;
import com.galnelor.doc.entity.request.RecipeTpListReqParam;
import com.galnelor.doc.entity.request.RecipeTpReqParam;
import com.galnelor.doc.entity.request.SubmitRecipeReqParam;
import com.galnelor.doc.entity.response.RecipeDetailRespEntity;
import com.galnelor.doc.entity.response.RecipeTpDetailRespEntity;
import com.galnelor.doc.entity.response.RecipeTpListRespEntity;
import com.galnelor.doc.interfaces.contract.RecipeTpContract;

import java.util.HashMap;
import java.util.Map;

/**
 * 处方模板的分页、新建、详情、修改、删除，以及处方的详情、开具和修改。
 * Every add, modify, delete and submit ends in exactly one success or fail callback, network
 * errors included, because the screen's button waits for it.
 */
public class RecipeTpPresenter implements RecipeTpContract.Presenter {
    /**
     * The one view that receives every page-state and result call.
     */
    private RecipeTpContract.View mView;

    public RecipeTpPresenter(RecipeTpContract.View view) {
        mView = view;
    }

    /**
     * The page index and size travel in tpListReqParam; code (65281 replace, 65282 append) is
     * handed back unchanged.
     */
    @Override
    public void getRecipeTpList(RecipeTpListReqParam tpListReqParam, int code) {
        // No loading page is shown here. refreshComplete runs first on both outcomes, so the
        // refresh ends before any page switch.
        ApiClient.getApi().getRecipeTpList(tpListReqParam).enqueue(new HttpCallback<RecipeTpListRespEntity>() {
            @Override
            public void onSuccess(RecipeTpListRespEntity data) {
                // Order matters: the data is handed over and the success page shown before the
                // empty check, so an empty first page ends on the empty page. For example, code
                // 65281 with zero templates shows the success page and then the empty page. Code
                // 65282 with zero templates stays on the success page.
                mView.refreshComplete();
                mView.getRecipeTpListSuccess(data, code);
                mView.showSucessPage();
                // A first page without rows is the empty page; a later page without rows only ends
                // the paging.
                if (code == 65281 && data.getTemplateList().isEmpty()) {
                    mView.showEmptyPage();
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                super.onFail(errCode, msg);
                mView.refreshComplete();
                // A failed later page also switches to an error page, not only a failed first
                // page.
                showFailPage(errCode);
            }
        });
    }

    @Override
    public void addRecipeTp(RecipeTpReqParam addRecipeTpReqParam) {
        ApiClient.getApi().addRecipeTp(addRecipeTpReqParam).enqueue(new HttpCallback<RecipeTpDetailRespEntity>() {
            @Override
            public void onSuccess(RecipeTpDetailRespEntity data) {
                // The returned template detail is not passed on, so the view learns only that the
                // add worked.
                mView.addRecipeTpSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                mView.addRecipeTpFail();
            }
        });
    }

    @Override
    public void getRecipeTpDetail(String docFlow, String templateFlow) {
        Map<String, Object> param = new HashMap<>();
        param.put("docFlow", docFlow);
        param.put("templateFlow", templateFlow);
        // The loading page is shown before the request is queued, so it stays up until one of the
        // callbacks replaces it.
        mView.showLoadingPage();
        ApiClient.getApi().getRecipeTpDetail(param).enqueue(new HttpCallback<RecipeTpDetailRespEntity>() {
            @Override
            public void onSuccess(RecipeTpDetailRespEntity data) {
                mView.showSucessPage();
                mView.getRecipeTpDetailSuccess(data);
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                showFailPage(code);
            }
        });
    }

    @Override
    public void modRecipeTp(RecipeTpReqParam modRecipeTpReqParam) {
        ApiClient.getApi().modRecipeTp(modRecipeTpReqParam).enqueue(new HttpCallback<RecipeTpDetailRespEntity>() {
            @Override
            public void onSuccess(RecipeTpDetailRespEntity data) {
                // Unlike add, the modified template from the response is passed to the view.
                mView.modRecipeTpSuccess(data);
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                mView.modRecipeTpFail();
            }
        });
    }

    @Override
    public void deleteRecipeTp(RecipeTpReqParam deleteRecipeTpReqParam) {
        ApiClient.getApi().deleteRecipeTp(deleteRecipeTpReqParam).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.deleteRecipeTpSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                mView.deleteRecipeTpFail();
            }
        });
    }

    @Override
    public void getRecipeDetail(String docFlow, String adviceRecipeFlow) {
        Map<String, Object> param = new HashMap<>();
        param.put("docFlow", docFlow);
        param.put("adviceRecipeFlow", adviceRecipeFlow);
        // Follows the same page flow as getRecipeTpDetail: loading first, then the success page
        // before the data, or an error page.
        mView.showLoadingPage();
        ApiClient.getApi().getRecipeDetail(param).enqueue(new HttpCallback<RecipeDetailRespEntity>() {
            @Override
            public void onSuccess(RecipeDetailRespEntity data) {
                mView.showSucessPage();
                mView.getRecipeDetailSuccess(data);
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                showFailPage(code);
            }
        });
    }

    @Override
    public void submitRecipe(SubmitRecipeReqParam submitRecipeReqParam) {
        ApiClient.getApi().submitRecipe(submitRecipeReqParam).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.submitRecipeSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                mView.submitRecipeFail();
            }
        });
    }

    @Override
    public void modRecipe(ModRecipeReqParam modRecipeReqParam) {
        ApiClient.getApi().modRecipe(modRecipeReqParam).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.modRecipeSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                mView.modRecipeFail();
            }
        });
    }

    /**
     * Picks the page by failure code. HttpCallback.CODE_NET_ERROR gives the network error page,
     * and every other code gives the general error page.
     */
    private void showFailPage(int code) {
        if (code == HttpCallback.CODE_NET_ERROR) {
            mView.showNetWorkErrorPage();
        } else {
            mView.showErrorPage();
        }
    }
}
