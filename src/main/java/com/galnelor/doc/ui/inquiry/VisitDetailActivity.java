package com.galnelor.doc.ui.inquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.adapter.VisitDetailChildRecipeDataAdapter;
import com.galnelor.doc.base.BaseEvent;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.entity.response.AdviceRecipe;
import com.galnelor.doc.entity.response.GetDensityFreeRespEntity;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.interfaces.contract.OpPwdContract;
import com.galnelor.doc.interfaces.contract.VisitDetailContract;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.presenter.OpPwdPresenter;
import com.galnelor.doc.presenter.VisitDetailPresenter;
import com.galnelor.doc.ui.my.RecipePwdSettingActivity;
import com.galnelor.doc.ui.recipe.RecipeQrActivity;
import com.galnelor.doc.ui.recipe.RecipeTpDetailActivity;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 就诊详情：the prescriptions of one visit (questionFlow). A tap on a prescription shows its QR
 * code, 撤销 revokes it and reloads the list, 重新修改 opens it for change once the server has said
 * whether the prescription password is needed.
 */
public class VisitDetailActivity extends BaseMvpActivity<VisitDetailContract.Presenter> implements VisitDetailContract.View, OpPwdContract.View, OnItemClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;

    private VisitDetailChildRecipeDataAdapter mAdapter;
    private OpPwdPresenter mOpPwdPresenter;
    private String mDocFlow;
    private String mQuestionFlow;
    /**
     * 待重新修改的处方
     */
    private AdviceRecipe mModifyRecipe;

    /**
     * The int and the string are kept as extras as they are given; only questionFlow is read.
     */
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

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * 1044499 is sent when a prescription was changed; its audit status is then new.
     */
    @Override
    protected void receiveEvent(BaseEvent event) {
        if (event.getCode() == 1044499) {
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
        mDocFlow = AccountManager.getInstance().getDocFlow(this);
        mQuestionFlow = getIntent().getExtras().getString("questionFlow");
        mOpPwdPresenter = new OpPwdPresenter(this);
        mPresenter.getVisitRecipes(mQuestionFlow);
    }

    @Override
    public void initListener() {
        mAdapter.setOnMyItemClickListener(this);
    }

    @OnClick(R.id.ibtn_left)
    public void onClick(View view) {
        if (view.getId() == R.id.ibtn_left) {
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position, int tag) {
        AdviceRecipe recipe = mAdapter.getDataList().get(position);
        switch (tag) {
            case VisitDetailChildRecipeDataAdapter.ACTION_TAG_DETAIL:
                RecipeQrActivity.launch(this, recipe.getAdviceRecipeFlow());
                break;

            case VisitDetailChildRecipeDataAdapter.ACTION_TAG_REVOKE:
                mPresenter.revokeRecipe(recipe.getAdviceRecipeFlow());
                break;

            case VisitDetailChildRecipeDataAdapter.ACTION_TAG_MODIFY:
                mModifyRecipe = recipe;
                mOpPwdPresenter.judgeHasOpPassword(mDocFlow, RecipeTpDetailActivity.MODIFY_RECIPE, "");
                break;
        }
    }

    @Override
    public void getVisitRecipes(List<AdviceRecipe> recipes) {
        mAdapter.setDataList(recipes);
    }

    @Override
    public void revokeRecipeSuccess() {
        toast("处方已撤销");
        mPresenter.getVisitRecipes(mQuestionFlow);
    }

    /**
     * A password required but not set sends the doctor to set one; otherwise the change screen
     * opens and asks for the password when it is required.
     */
    @Override
    public void judgeHasOpPasswordSuccess(int type, boolean hchaveSave, boolean hchaveVfy, int responseCode, String phonenum) {
        if (hchaveVfy && !hchaveSave) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("为保障您的账户安全。请到“个人中心”-“安全中心”，设置开方密码后再修改处方！")
                    .setNegativeButton("暂不修改", null)
                    .setPositiveButton("去设置", (di, i) -> RecipePwdSettingActivity.start(this, true))
                    .show();
            return;
        }
        RecipeTpDetailActivity.launch(this, RecipeTpDetailActivity.MODIFY_RECIPE, "", mModifyRecipe.getPatientLinkFlow(), mQuestionFlow, null,
                mModifyRecipe.getAdviceRecipeFlow(), hchaveVfy, 0);
    }

    @Override
    public void judgeHasOpPasswordFail() {

    }

    @Override
    public void verifyOpPasswordSuccess(boolean hcvfy, int type) {

    }

    @Override
    public void getOpPasswordSmsSuccess(int responseCode) {

    }

    @Override
    public void saveOpPasswordSuccess() {

    }

    @Override
    public void getDensityFreeSuccess(GetDensityFreeRespEntity responseDataVo) {

    }

    @Override
    public void closeDensityFreeSuccess() {

    }
}
