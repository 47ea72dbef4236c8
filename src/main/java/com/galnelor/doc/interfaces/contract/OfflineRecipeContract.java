/*
 * Declares the view and presenter pair for offline prescriptions: the presenter loads a
 * prescription by visit id, submits one, and fetches a prescription QR code by recipe flow, and
 * the view receives each result, including a failure callback for submission.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.request.SubmitOfflineRecipeReq;
import com.galnelor.doc.entity.response.OfflineRecipeDetailRespEntity;
import com.galnelor.doc.entity.response.RecipeQrResp;
import com.galnelor.doc.entity.response.SubmitOfflineRecipeResp;

public interface OfflineRecipeContract {
    interface View extends BaseView{
        /**
         * 获取线下处方
         */
        void getOfflineRecipe(OfflineRecipeDetailRespEntity entity);

        /**
         * 提交线下处方
         */
        void submitOfflineRecipe(SubmitOfflineRecipeResp entity);

        /**
         * 提交线下处方数据失败
         */
        void submitOfflineRecipeFail();

        /**
         * 获取电子处方二维码
         */
        void getRecipeQr(RecipeQrResp entity);

        void launchVisitDetail();
    }

    interface Presenter extends BasePresenter{
        /**
         * The loaded detail reaches the view through getOfflineRecipe.
         */
        void getOfflineRecipe(String visitId);

        void submitOfflineRecipe(SubmitOfflineRecipeReq entity);

        /**
         * The QR result reaches the view through getRecipeQr.
         */
        void getRecipeQr(String recipeFlow);
    }
}
