package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.response.AdviceRecipe;

import java.util.List;

/**
 * The prescriptions of one visit. Each Presenter request answers through the View method of the
 * same name (revokeRecipe through revokeRecipeSuccess); a refusal only shows the server's message.
 */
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
