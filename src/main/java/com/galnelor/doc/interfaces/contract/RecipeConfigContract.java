/*
 * Contract for one diagnosis-input setting: the presenter asks with docFlow and type. The View's
 * getRecipeConfig, despite its name, is the callback that receives the RecipeConfig.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.response.RecipeConfig;

public interface RecipeConfigContract {

    interface View extends BaseView {
        /**
         * The diagnosis input mode the doctor has for this kind of prescription.
         */
        void getRecipeConfig(RecipeConfig recipeConfig);
    }

    interface Presenter extends BasePresenter {
        /**
         * type is "Recipe" (online prescriptions and templates) or "OfflineRecipe".
         */
        void getRecipeConfig(String docFlow, String type);
    }
}
