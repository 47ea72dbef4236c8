/*
 * Lists the signed-in doctor's patients. initView builds the adapter, initData asks the presenter
 * for the list by the doctor's id, and getPatientListSuccess hands the result to the adapter. It
 * uses the shared activity_comm_list layout with its own title.
 */
package com.galnelor.doc.ui.patient;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.adapter.PatientDataAdapter;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.entity.response.Patient;
import com.galnelor.doc.interfaces.contract.PatientListContract;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.presenter.PatientListPresenter;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 患者管理：医生的患者，头像、姓名、性别年龄、处方数和问诊数。
 */
public class MyPatientListActivity extends BaseMvpActivity<PatientListContract.Presenter> implements PatientListContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;

    private PatientDataAdapter mAdapter;

    @Override
    public PatientListContract.Presenter initPresenter() {
        return new PatientListPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comm_list;
    }

    @Override
    public void initView() {
        tvTitle.setText("患者管理");
        mAdapter = new PatientDataAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The doctor id is read from AccountManager at load time, and the list is fetched once,
        // when initData runs.
        mPresenter.getPatientList(AccountManager.getInstance().getDocFlow(this));
    }

    @OnClick(R.id.ibtn_left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
        }
    }

    @Override
    public void getPatientListSuccess(List<Patient> patientList) {
        // The server's result replaces the whole list.
        mAdapter.setDataList(patientList);
    }
}
