/*
 * Multi-select screen for diagnoses. The diagnoses passed to launch seed mChosenList, the adapter
 * is given that list to mark rows, and each tap toggles one diagnosis in or out. Searches only
 * change which diagnoses are listed, so choices survive across searches. Confirming posts a copy
 * of the chosen list under code 1044515 and closes; going back posts nothing.
 */
package com.galnelor.doc.ui.recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galnelor.doc.R;
import com.galnelor.doc.adapter.DiagDataAdapter;
import com.galnelor.doc.base.BaseEvent;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.entity.response.ZD;
import com.galnelor.doc.interfaces.contract.DiagSelectContract;
import com.galnelor.doc.presenter.DiagSelectPresenter;
import com.galnelor.doc.util.EventBusUtils;
import com.galnelor.doc.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 选择诊断：搜索ICD-10诊断，点选或取消，确定后以1044515送回所选的List<ZD>（未选为空列表）。
 */
public class DiagSelectActivity extends BaseMvpActivity<DiagSelectContract.Presenter> implements DiagSelectContract.View {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rv)
    RecyclerView rv;

    private DiagDataAdapter mAdapter;
    /**
     * The chosen diagnoses in the order they were picked.
     */
    private ArrayList<ZD> mChosenList = new ArrayList<>();

    /**
     * chosen may be null; the diagnoses in it start out marked.
     */
    public static void launch(Context context, List<ZD> chosen) {
        Intent intent = new Intent(context, DiagSelectActivity.class);
        Bundle bundle = new Bundle();
        // A null argument becomes an empty list, so initView can call addAll without a check; the
        // caller's list is copied into a new ArrayList.
        bundle.putSerializable("chosen", chosen == null ? new ArrayList<ZD>() : new ArrayList<>(chosen));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public DiagSelectContract.Presenter initPresenter() {
        return new DiagSelectPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diag_select;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        List<ZD> chosen = (List<ZD>) getIntent().getExtras().getSerializable("chosen");
        // The list is seeded before the adapter is created, so the first rows drawn already show
        // the passed diagnoses as marked.
        mChosenList.addAll(chosen);
        mAdapter = new DiagDataAdapter(this);
        mAdapter.setChosenList(mChosenList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The empty keyword loads a first list before the doctor types anything.
        mPresenter.getDiagList("");
    }

    @Override
    public void initListener() {
        mAdapter.setOnMyItemClickListener((view, position, tag) -> {
            ZD zd = mAdapter.getDataList().get(position);
            // Matching uses DiagDataAdapter.indexOf. Tapping a chosen row removes it; tapping it
            // again appends it at the end, so its place in the pick order changes.
            int index = DiagDataAdapter.indexOf(mChosenList, zd);
            if (index >= 0) {
                mChosenList.remove(index);
            } else {
                mChosenList.add(zd);
            }
            // Only the tapped row is redrawn to show its new mark.
            mAdapter.notifyItemChanged(position);
        });
        etContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    @OnClick({R.id.ibtn_left, R.id.tv_right, R.id.tv_btn_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.tv_btn_search:
                search();
                break;
            //确定
            case R.id.tv_right:
                // A new ArrayList is sent, so the event holds its own list; with nothing chosen it
                // is empty.
                EventBusUtils.sendEvent(new BaseEvent<List<ZD>>(1044515, new ArrayList<>(mChosenList)));
                finish();
                break;
        }
    }

    private void search() {
        hideKeyboard(etContent);
        // Unlike the medicine search, an empty keyword is allowed here and sends the same request
        // as initData.
        mPresenter.getDiagList(StringUtils.getEditText(etContent).trim());
    }

    @Override
    public void getDiagListSuccess(List<ZD> diagList) {
        mAdapter.setDataList(diagList);
    }
}
