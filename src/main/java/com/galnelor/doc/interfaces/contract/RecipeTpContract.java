/*
 * Declares the view and presenter pair for prescription templates and prescriptions. The presenter
 * lists, adds, reads, modifies and deletes templates, and reads, submits and modifies
 * prescriptions. Each request reports back through a success callback on the view, and every write
 * also has a failure callback. Listing takes an int code that the view receives again with the
 * result, so one callback can handle both a fresh load and further pages.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.request.ModRecipeReqParam;
import com.galnelor.doc.entity.request.RecipeTpListReqParam;
import com.galnelor.doc.entity.request.RecipeTpReqParam;
import com.galnelor.doc.entity.request.SubmitRecipeReqParam;
import com.galnelor.doc.entity.response.RecipeDetailRespEntity;
import com.galnelor.doc.entity.response.RecipeTpDetailRespEntity;
import com.galnelor.doc.entity.response.RecipeTpListRespEntity;

public interface RecipeTpContract {

    interface View extends BaseView {
        /**
         * refresh and refreshComplete carry no data; they mark the start and the end of a reload
         * on the view.
         */
        void refresh();

        void refreshComplete();

        /**
         * code is the value given to getRecipeTpList: 65281 replaces the list, 65282 appends to
         * it.
         */
        void getRecipeTpListSuccess(RecipeTpListRespEntity responseDataVo, int code);

        void addRecipeTpSuccess();

        void addRecipeTpFail();

        void getRecipeTpDetailSuccess(RecipeTpDetailRespEntity responseDataVo);

        /**
         * Unlike the other write callbacks, a template change returns the updated detail.
         */
        void modRecipeTpSuccess(RecipeTpDetailRespEntity responseDataVo);

        void modRecipeTpFail();

        void deleteRecipeTpSuccess();

        void deleteRecipeTpFail();

        void getRecipeDetailSuccess(RecipeDetailRespEntity responseDataVo);

        void submitRecipeSuccess();

        void submitRecipeFail();

        void modRecipeFail();

        void modRecipeSuccess();
    }

    interface Presenter extends BasePresenter {
        /**
         * The code is passed through to getRecipeTpListSuccess together with the list.
         */
        void getRecipeTpList(RecipeTpListReqParam tpListReqParam, int code);

        void addRecipeTp(RecipeTpReqParam addRecipeTpReqParam);

        /**
         * Both ids are plain strings; the result arrives through getRecipeTpDetailSuccess.
         */
        void getRecipeTpDetail(String docUserId, String recipetpid);

        void modRecipeTp(RecipeTpReqParam modRecipeTpReqParam);

        /**
         * Deletion takes the same request type as add and modify.
         */
        void deleteRecipeTp(RecipeTpReqParam deleteRecipeTpReqParam);

        /**
         * Loads a prescription, not a template; the result arrives through getRecipeDetailSuccess.
         */
        void getRecipeDetail(String docUserId, String recipeId);

        void submitRecipe(SubmitRecipeReqParam submitRecipeReqParam);

        /**
         * The result is reported through modRecipeSuccess or modRecipeFail.
         */
        void modRecipe(ModRecipeReqParam modRecipeReqParam);
    }
}
