/*
 * Lists a visit's prescriptions and routes each row action. initData reads questionFlow from the
 * intent and asks the presenter for the list, which arrives in getVisitRecipes; the same reload
 * happens after a revoke succeeds and whenever event 1044499 is received. Row taps come back
 * through onItemClick with a tag that tells detail, revoke and modify apart, and each action is
 * keyed by the row's adviceRecipeFlow.
 */
package com.galnelor.doc.ui.inquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.adapter.VisitDetailChildRecipeDataAdapter;
import com.galnelor.doc.base.BaseEvent;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.entity.response.AdviceRecipe;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.interfaces.contract.VisitDetailContract;
import com.galnelor.doc.presenter.VisitDetailPresenter;
import com.galnelor.doc.ui.recipe.RecipeQrActivity;
import com.galnelor.doc.ui.recipe.RecipeTpDetailActivity;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 就诊详情：the prescriptions of one visit (questionFlow).
 */
public class VisitDetailActivity extends BaseMvpActivity<VisitDetailContract.Presenter> implements VisitDetailContract.View, OnItemClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;

    private VisitDetailChildRecipeDataAdapter mAdapter;
    /**
     * Set in initData and reused by every reload, so the event and revoke paths rely on initData
     * having run.
     */
    private String mQuestionFlow;

    public static void launch(Context context, int type, String content, String questionFlow) {
        Intent intent = new Intent(context, VisitDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("content", content);
        bundle.putString("questionFlow", questionFlow);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visit_detail;
    }

    @Override
    public VisitDetailContract.Presenter initPresenter() {
        return new VisitDetailPresenter(this);
    }

    /**
     * Registration is what lets receiveEvent get the 1044499 reload.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * 1044499: a prescription was changed.
     */
    @Override
    protected void receiveEvent(BaseEvent event) {
        if (event.getCode() == 1044499) {
            // Reloads from the server instead of patching a row, so changes made on another screen
            // show up.
            mPresenter.getVisitRecipes(mQuestionFlow);
        }
    }

    @Override
    public void initView() {
        tvTitle.setText("就诊详情");
        mAdapter = new VisitDetailChildRecipeDataAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Relies on the extras bundle that launch always puts in.
        mQuestionFlow = getIntent().getExtras().getString("questionFlow");
        mPresenter.getVisitRecipes(mQuestionFlow);
    }

    @Override
    public void initListener() {
        mAdapter.setOnMyItemClickListener(this);
    }

    @OnClick(R.id.ibtn_left)
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onItemClick(View view, int position, int tag) {
        // All three actions use the same row, found by position in the adapter's current list.
        AdviceRecipe recipe = mAdapter.getDataList().get(position);
        switch (tag) {
            case VisitDetailChildRecipeDataAdapter.ACTION_TAG_DETAIL:
                RecipeQrActivity.launch(this, recipe.getAdviceRecipeFlow());
                break;

            case VisitDetailChildRecipeDataAdapter.ACTION_TAG_REVOKE:
                // Revoke goes to the server with no confirmation step here; revokeRecipeSuccess
                // then reloads the list.
                mPresenter.revokeRecipe(recipe.getAdviceRecipeFlow());
                break;

            case VisitDetailChildRecipeDataAdapter.ACTION_TAG_MODIFY:
                // Opens the editor in MODIFY_RECIPE mode for this prescription, passing its
                // patient and this visit's questionFlow.
                RecipeTpDetailActivity.launch(this, RecipeTpDetailActivity.MODIFY_RECIPE, "", recipe.getPatientLinkFlow(),
                        mQuestionFlow, null, recipe.getAdviceRecipeFlow(), false, 0);
                break;
        }
    }

    @Override
    public void getVisitRecipes(List<AdviceRecipe> recipes) {
        mAdapter.setDataList(recipes);
    }

    @Override
    public void revokeRecipeSuccess() {
        // Reloads the whole visit so the list shows the revoke as the server reports it.
        mPresenter.getVisitRecipes(mQuestionFlow);
    }
}
