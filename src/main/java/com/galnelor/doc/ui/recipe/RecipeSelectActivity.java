/*
 * Shows a two-tab pager for choosing a prescription to import: one tab for the doctor's templates
 * and one for the patient's past prescriptions. Each tab is a RecipeSelectFragment, and both are
 * given the same patient link flow and template flow. launch packs those two strings into the
 * intent extras and initView reads them back, so the activity has to be started with those extras.
 * initView uses view fields that RecipeSelectActivity_ViewBinding assigns, so they must be bound
 * before it runs. The lifecycle overrides only wrap the base calls with NBS tracing.
 */
package com.galnelor.doc.ui.recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.adapter.TabAdapter;
import com.galnelor.doc.base.BaseActivity;
import com.galnelor.doc.ui.fragment.RecipeSelectFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

public class RecipeSelectActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    EditText etContent;
    TextView tvTitle;
    TextView tvBtnSearch;
    Toolbar toolbar;
    TabLayout viewTab;
    ViewPager vp;

    private TabAdapter mTabAdapter;
    private List<Fragment> mFragmentLists;
    private List<String> mTitleLists;

    private String mPatientLinkFlow;
    private String mRecipeFlow;

    /**
     * The keys "patientLinkFlow" and "templateFlow" must match the keys initView reads. A null
     * argument is stored as null and is passed on to both fragments.
     */
    public static void launch(Context context, String patientLinkFlow, String templateFlow) {
        Intent intent = new Intent(context, RecipeSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("patientLinkFlow", patientLinkFlow);
        bundle.putString("templateFlow", templateFlow);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public int getLayoutId() {
        return R.layout.activity_comm_viewpager;
    }

    /**
     * The shared pager layout also has a search box and a search button. Both are hidden, so only
     * the fixed title shows.
     */
    public void initView() {
        tvTitle.setText("选择导入处方");
        tvTitle.setVisibility(View.VISIBLE);
        etContent.setVisibility(View.GONE);
        tvBtnSearch.setVisibility(View.GONE);
        mTitleLists = new ArrayList<>();
        mFragmentLists = new ArrayList<>();

        // Needs the extras set by launch. Without them getExtras returns null and the next line
        // throws.
        Bundle bundle = getIntent().getExtras();
        mPatientLinkFlow = bundle.getString("patientLinkFlow");
        mRecipeFlow = bundle.getString("templateFlow");
        mTitleLists.add("我的处方模板");
        mTitleLists.add("患者历史处方");

        // Index 0 of each list is the template tab and index 1 is the past-prescription tab, so
        // the titles and fragments line up by position when both lists go to TabAdapter.
        mFragmentLists.add(RecipeSelectFragment.newInstance(RecipeSelectFragment.TYPE_TEMPLATE, mPatientLinkFlow, mRecipeFlow));
        mFragmentLists.add(RecipeSelectFragment.newInstance(RecipeSelectFragment.TYPE_PAST_RECIPE, mPatientLinkFlow, mRecipeFlow));
        viewTab.setTabMode(TabLayout.MODE_FIXED);
        // These hand-added tabs last only until setupWithViewPager below, which fills the tabs
        // again from the pager adapter.
        viewTab.addTab(viewTab.newTab().setText(mTitleLists.get(0)));
        viewTab.addTab(viewTab.newTab().setText(mTitleLists.get(1)));
        mTabAdapter = new TabAdapter(getSupportFragmentManager(), mFragmentLists, mTitleLists);
        // With two pages and an offscreen limit of 1, both fragments stay created while either one
        // is shown.
        vp.setOffscreenPageLimit(1);
        vp.setAdapter(mTabAdapter);
        viewTab.setupWithViewPager(vp);
    }

    /**
     * Called from the bound left button; it only closes the screen.
     */
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the base class's setup, including initView,
        // falls inside the traced span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start and stop hooks tell the NBS state monitor when this screen enters and leaves
        // the foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
