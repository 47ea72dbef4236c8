/*
 * Drives the saved-medicine list through the presenter in three ways: initData loads it by the
 * doctor id, a modify tap opens MedSelectDialogFragment in template mode, and a delete tap sends
 * the item's itemFlow for removal. The dialog's answer comes back through event 1044498 and goes
 * to modCommonMed, and refresh reloads the list with the same doctor id.
 */
package com.galnelor.doc.ui.medicine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.adapter.CommonMedicineDataAdapter;
import com.galnelor.doc.base.BaseEvent;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.entity.event.MedChangeEvent;
import com.galnelor.doc.entity.response.MedItemList;
import com.galnelor.doc.interfaces.contract.CommonMedicineContract;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.presenter.CommonMedicinePresenter;
import com.galnelor.doc.ui.dialogfragment.MedSelectDialogFragment;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 常用药品：医生收藏的药品及保存的用法用量。修改在用法用量弹窗里进行，弹窗送回的（1044498 tag 2）
 * 保存到服务器；删除把药品移出常用药品。每次之后重新加载列表。
 */
public class CommonMedicineActivity extends BaseMvpActivity<CommonMedicineContract.Presenter> implements CommonMedicineContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;

    private CommonMedicineDataAdapter mAdapter;
    /**
     * Read once in initData and reused by refresh, so every reload asks for the same doctor.
     */
    private String mDocFlow;

    @Override
    public CommonMedicineContract.Presenter initPresenter() {
        return new CommonMedicinePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comm_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(BaseEvent event) {
        switch (event.getCode()) {
            //用法用量修改
            case 1044498:
                MedChangeEvent medChangeEvent = (MedChangeEvent) event.getData();
                // Tag 3 events, which the dialog posts in add mode, are ignored; only template
                // edits are saved here.
                if (medChangeEvent.getmTag() == 2) {
                    // The parameter already carries the edited usage and the item's flow, as the
                    // dialog built them.
                    mPresenter.modCommonMed(medChangeEvent.getCommMedReqParam());
                }
                break;
        }
    }

    @Override
    public void initView() {
        tvTitle.setText("常用药品");
        mAdapter = new CommonMedicineDataAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mDocFlow = AccountManager.getInstance().getDocFlow(this);
        mPresenter.getCommonMedList(mDocFlow);
    }

    @Override
    public void initListener() {
        mAdapter.setOnModifyItemClickListener((view, position, tag) -> {
            MedItemList item = mAdapter.getDataList().get(position);
            // Passes the saved usage model, so the dialog opens with the stored dose and its
            // choices preselected.
            MedSelectDialogFragment.newInstance(MedSelectDialogFragment.MODE_MODIFY_TEMPLATE, item.getMedItemModel(), null)
                    .show(getSupportFragmentManager(), MedSelectDialogFragment.class.getSimpleName());
        });
        mAdapter.setOnDeleteItemClickListener((view, position, tag) ->
                mPresenter.removeCommonMed(mAdapter.getDataList().get(position).getMedItemModel().getItemFlow()));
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
    public void getCommonMedListSuccess(List<MedItemList> medList) {
        // Every load replaces the whole list.
        mAdapter.setDataList(medList);
    }

    @Override
    public void refresh() {
        // Reloads with the stored doctor id instead of reading the account again.
        mPresenter.getCommonMedList(mDocFlow);
    }
}
