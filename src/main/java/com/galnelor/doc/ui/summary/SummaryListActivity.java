/*
 * Shows the summaries attached to one question, identified by the questionFlow passed in through
 * launch. Tapping a list item loads it into an inline form for editing, and the add entry opens
 * the same form empty. The form's open or closed state lives in isShowAddView, and
 * switchSummaryInputView flips it together with the header and add views. The item being edited
 * lives in mSummaryList. Submitting sends the question, date, content and the item's summaryFlow
 * to the presenter. The presenter's results come back through getSummaryList and refresh.
 */
package com.galnelor.doc.ui.summary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.adapter.SummaryAdapter;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.entity.response.SummaryList;
import com.galnelor.doc.entity.response.SummaryListResp;
import com.galnelor.doc.interfaces.contract.SummaryContract;
import com.galnelor.doc.presenter.SummaryPresenter;
import com.galnelor.doc.util.CollectionUtils;
import com.galnelor.doc.util.DateUtils;
import com.galnelor.doc.util.PickerUtils;
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.util.SpanStringUtils;
import com.galnelor.doc.util.StringUtils;
import com.galnelor.doc.widget.EditTextCountView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

public class SummaryListActivity extends BaseMvpActivity<SummaryContract.Presenter> implements SummaryContract.View {

    public NBSTraceUnit _nbs_trace;
    /**
     * These fields are package-private so SummaryListActivity_ViewBinding can assign them; they
     * are null until binding runs and again after unbind.
     */
    TextView tvTitle;
    TextView tvAdd;
    ImageView ivE;
    TextView tvDate;
    TextView tvBtnAdd;
    EditTextCountView etContent;
    RecyclerView rv;
    ConstraintLayout clHead;
    private String mQuestionFlow;
    private SummaryAdapter mAdapter;
    private boolean isShowAddView; // 是否显示新增小结view
    private SummaryList mSummaryList; // 需要新增/修改的小结对象

    /**
     * Puts the question identifier under the "questionFlow" key, which initView reads back; other
     * ways of starting this activity must supply the same extra.
     */
    public static void launch(Context context, String questionFlow) {
        Intent intent = new Intent(context, SummaryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("questionFlow", questionFlow);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public SummaryContract.Presenter initPresenter() {
        return new SummaryPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_summary_list;
    }

    /**
     * Flips the form state rather than forcing it closed. An open form closes and its button reads
     * 新增 again, then the list is reloaded and the date reset to today.
     */
    @Override
    public void refresh() {
        switchSummaryInputView();
        mPresenter.getSummaryList(mQuestionFlow);
        tvDate.setText(DateUtils.getCurDate());
    }


    @Override
    public void initView() {
        // Expects the Bundle written by launch; without extras there is nothing to read the
        // question identifier from.
        mQuestionFlow = getIntent().getExtras().getString("questionFlow");
        tvAdd.setVisibility(View.VISIBLE);
        // Hiding the form and showing the add entry matches isShowAddView starting at false, which
        // switchSummaryInputView relies on.
        clHead.setVisibility(View.GONE);

        mAdapter = new SummaryAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setHasFixedSize(true);
        rv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        tvTitle.setText("小结");
        mPresenter.getSummaryList(mQuestionFlow);
        tvDate.setText(DateUtils.getCurDate());
    }

    @Override
    public void initListener() {
        // The position indexes the adapter's current list, so it must match the data most recently
        // given to setDataList.
        mAdapter.setmOnItemClickListener((v, position, tag) -> {
            mSummaryList = mAdapter.getDataList().get(position);
            tvDate.setText(mSummaryList.getSummaryDate());
            etContent.setEtText(mSummaryList.getSummaryContent());

            // Only this path sets the 修改 label. Opening the form through the add entry relies on
            // the last close having set 新增.
            tvBtnAdd.setText("修改");
            // An open form stays open for the tapped item.
            if (!isShowAddView) {
                switchSummaryInputView();
            }

        });
    }

    /**
     * Closed state: form hidden, add entry shown, button reset to 新增. Open state: form shown, add
     * entry hidden, button label left as is. For example, tapping an item sets 修改 and then opens
     * the form; a later refresh closes it and restores 新增.
     */
    private void switchSummaryInputView() {
        if (isShowAddView) {
            clHead.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
            tvBtnAdd.setText("新增");
            isShowAddView = false;
        } else {
            clHead.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);
            isShowAddView = true;
        }
    }

    /**
     * Single click handler for all four bound views, dispatched by view id.
     */
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.tv_add:
                etContent.setEtText("");
                mSummaryList = null; // a new summary, not the last one tapped
                // The add entry is hidden while the form is open, so this switch normally goes
                // from closed to open.
                switchSummaryInputView();
                break;
            case R.id.tv_date:
                // The picker starts from the date currently shown and writes the chosen date back
                // into the same view.
                PickerUtils.showDateDialog(this, StringUtils.getTextView(tvDate), date -> tvDate.setText(date));
                break;
            case R.id.tv_btn_add:
                String summaryDate = StringUtils.getTextView(tvDate);
                // Content is trimmed, so input made only of spaces is sent as an empty string.
                String summaryContent = etContent.getText().trim();

                // Stays empty unless an item has been tapped since the activity started or 新增 was last tapped.
                String summaryFlow = "";
                if (mSummaryList != null){
                    summaryFlow = StringUtils.strSafe(mSummaryList.getSummaryFlow());
                }

                // A new summary is sent with an empty summaryFlow and an edit with the tapped
                // item's flow; this is the only difference between the two requests here.
                mPresenter.submitSummary(mQuestionFlow, summaryDate, summaryContent,summaryFlow);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void getSummaryList(SummaryListResp resp) {
        // Builds a title such as "Name (M,30岁)": the bracketed part is scaled to 0.92 and drawn in
        // the mid-font colour. Null fields are passed through strSafe first.
        SpannableStringBuilder builder = SpanStringUtils.getBuilder("")
                .append(this, StringUtils.strSafe(resp.getPatientLinkName()))
                .append(this, " (" + StringUtils.strSafe(resp.getPatientLinkGender()) + "," + StringUtils.strSafe(resp.getPatientLinkAge()) + "岁)")
                .setProportion(0.92f)
                .setForegroundColor(ResUtils.getColor(R.color.color_mid_font))
                .create(this);

        tvTitle.setText(builder);
        List<SummaryList> summaryList = resp.getSummaryList();
        // An empty or missing list leaves the adapter's existing rows unchanged rather than
        // clearing them.
        if (CollectionUtils.isNotEmpty(summaryList)) {
            mAdapter.setDataList(summaryList);
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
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
