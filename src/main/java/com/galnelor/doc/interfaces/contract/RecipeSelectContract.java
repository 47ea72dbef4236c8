/*
 * Contract for importing a prescription. Templates by docFlow and past prescriptions by
 * patientLinkFlow both arrive through the single getRecipeListSuccess, so the callback alone does
 * not say which was asked for.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.response.RecipeTp;

import java.util.List;

/**
 * 选择导入处方：我的处方模板，或患者的历史处方。
 */
public interface RecipeSelectContract {

    interface View extends BaseView {
        void getRecipeListSuccess(List<RecipeTp> recipeList);
    }

    interface Presenter extends BasePresenter {
        void getRecipeTpList(String docFlow);

        void getPastRecipes(String patientLinkFlow);
    }
}
