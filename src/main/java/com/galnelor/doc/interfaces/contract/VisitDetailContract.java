/*
 * Contract for one visit's prescriptions: getVisitRecipes lists them by questionFlow, and
 * revokeRecipe takes one adviceRecipeFlow. revokeRecipeSuccess carries no data, so the new state
 * of the prescriptions is not in the callback itself.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.response.AdviceRecipe;

import java.util.List;

public interface VisitDetailContract {
    interface View extends BaseView {
        /**
         * 就诊的处方列表
         */
        void getVisitRecipes(List<AdviceRecipe> recipes);

        /**
         * 撤销处方成功
         */
        void revokeRecipeSuccess();
    }

    interface Presenter extends BasePresenter {
        void getVisitRecipes(String questionFlow);

        void revokeRecipe(String adviceRecipeFlow);
    }
}
