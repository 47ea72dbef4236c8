/*
 * Shows the QR code image for one prescription flow. launch stores the flow string under the
 * "recipeFlow" extra, initData reads it back and passes it to the presenter, and the presenter's
 * getRecipeQr callback loads the returned image address into ivQr. The screen shares
 * OfflineRecipeContract with the offline recipe screens, so it implements every view callback but
 * acts only on getRecipeQr.
 */
package com.galnelor.doc.ui.recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.entity.response.OfflineRecipeDetailRespEntity;
import com.galnelor.doc.entity.response.RecipeQrResp;
import com.galnelor.doc.entity.response.SubmitOfflineRecipeResp;
import com.galnelor.doc.interfaces.contract.OfflineRecipeContract;
import com.galnelor.doc.presenter.OfflineRecipePresenter;
import com.galnelor.doc.util.ImageLoadUtils;

/**
 * 电子处方二维码. Bound by the hand-written RecipeQrActivity_ViewBinding.
 */
public class RecipeQrActivity extends BaseMvpActivity<OfflineRecipeContract.Presenter> implements OfflineRecipeContract.View {

    TextView tvTitle;
    ImageView ivQr;

    /**
     * @param recipeFlow a prescription's adviceRecipeFlow or an offline record's registerFlow
     */
    public static void launch(Context context, String recipeFlow) {
        Intent intent = new Intent(context, RecipeQrActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("recipeFlow", recipeFlow);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recipe_qr;
    }

    @Override
    public OfflineRecipeContract.Presenter initPresenter() {
        return new OfflineRecipePresenter(this);
    }

    @Override
    public void initView() {
        tvTitle.setText("处方二维码");
    }

    @Override
    public void initData() {
        // This assumes the screen was opened through launch, because an intent started without
        // extras gives a null bundle here.
        mPresenter.getRecipeQr(getIntent().getExtras().getString("recipeFlow"));
    }

    public void onClick() {
        finish();
    }

    @Override
    public void getRecipeQr(RecipeQrResp entity) {
        // The gray placeholder shows until the download finishes, and it stays if the download
        // fails.
        ImageLoadUtils.loadImage(this, entity.getRecipeQrUrl(), ivQr, R.color.color_gray_transparent);
    }

    /**
     * These are left empty because this screen only ever calls getRecipeQr on the presenter.
     */
    @Override
    public void getOfflineRecipe(OfflineRecipeDetailRespEntity entity) {

    }

    @Override
    public void submitOfflineRecipe(SubmitOfflineRecipeResp entity) {

    }

    @Override
    public void submitOfflineRecipeFail() {

    }

    @Override
    public void launchVisitDetail() {

    }
}
