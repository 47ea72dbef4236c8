/*
 * Runs three panels on one screen by switching their visibility: search history, common medicines
 * and search results. search() hides the first two and shows the results, and emptying the box
 * brings them back. initData creates the history store before showHistory reads it, and the
 * presenter callbacks later fill the adapters built in initView. mDocFlow is read once and used
 * for the history query and every common-list load. Medicines leave this screen as events, sent
 * either from here or from the usage dialog; the dialog's confirming event is what closes the
 * activity.
 */
package com.galnelor.doc.ui.medicine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.adapter.CommonMedicineDataAdapter;
import com.galnelor.doc.adapter.MedicineDataAdapter;
import com.galnelor.doc.base.BaseEvent;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.db.SearchHistoryDao;
import com.galnelor.doc.entity.event.MedChangeEvent;
import com.galnelor.doc.entity.event.MedSelectEvent;
import com.galnelor.doc.entity.response.MedItemList;
import com.galnelor.doc.interfaces.contract.MedicineSelectContract;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.presenter.MedicineSelectPresenter;
import com.galnelor.doc.ui.dialogfragment.MedSelectDialogFragment;
import com.galnelor.doc.util.EventBusUtils;
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.util.StringUtils;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 添加药品：医生的常用药品（+ 直接带保存的用法用量加入处方，65288），和药品搜索（点选后在用法用量弹窗里
 * 填写，确认后弹窗发1044498 tag 3，本页随之关闭）。搜索结果可收藏为常用药品；搜过的词按医生记录，最新在前。
 */
public class MedicineSelectActivty extends BaseMvpActivity<MedicineSelectContract.Presenter> implements MedicineSelectContract.View {

    /**
     * How many past searches are shown.
     */
    private static final int HISTORY_LIMIT = 10;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.ll_history_list)
    LinearLayout llHistoryList;
    @BindView(R.id.ll_common)
    LinearLayout llCommon;
    @BindView(R.id.rv_common)
    RecyclerView rvCommon;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;

    private CommonMedicineDataAdapter mCommonAdapter;
    private MedicineDataAdapter mSearchAdapter;
    /**
     * Created in initData, so showHistory and search() must not run before it exists.
     */
    private SearchHistoryDao mSearchHistoryDao;
    /**
     * The doctor's id from AccountManager, set in initData; showHistory and both common-list loads
     * depend on it.
     */
    private String mDocFlow;

    /**
     * tag is the mode of the detail screen that adds the medicine (RecipeTpDetailActivity.ADD ...).
     */
    public static void launch(Context context, String patientLinkFlow, int tag) {
        Intent intent = new Intent(context, MedicineSelectActivty.class);
        Bundle bundle = new Bundle();
        bundle.putString("patientLinkFlow", patientLinkFlow);
        bundle.putInt("tag", tag);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public MedicineSelectContract.Presenter initPresenter() {
        return new MedicineSelectPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_medicine_select;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView() {
        mCommonAdapter = new CommonMedicineDataAdapter(this);
        mCommonAdapter.setmBtnType(CommonMedicineDataAdapter.TYPE_ADD);
        rvCommon.setLayoutManager(new LinearLayoutManager(this));
        rvCommon.setAdapter(mCommonAdapter);

        mSearchAdapter = new MedicineDataAdapter(this);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        rvSearch.setAdapter(mSearchAdapter);
    }

    @Override
    public void initData() {
        mDocFlow = AccountManager.getInstance().getDocFlow(this);
        // The store must exist before showHistory, just below, queries it.
        mSearchHistoryDao = new SearchHistoryDao(this);
        showHistory();
        // The result arrives in getCommonMedListSuccess.
        mPresenter.getCommonMedList(mDocFlow);
    }

    @Override
    public void initListener() {
        // + on a common medicine: it goes into the prescription with its stored usage.
        mCommonAdapter.setOnAddItemClickListener((view, position, tag) -> {
            // position indexes the adapter's current list, so this is the item drawn in that row.
            MedItemList item = mCommonAdapter.getDataList().get(position);
            // The item goes out with its saved usage unchanged, and the screen closes without
            // opening a dialog.
            EventBusUtils.sendEvent(new BaseEvent<>(65288, new MedSelectEvent(item)));
            finish();
        });
        // A found medicine: its usage is set in the dialog, which sends it on.
        mSearchAdapter.setOnSelectItemClickListener((view, position, tag) -> {
            MedItemList item = mSearchAdapter.getDataList().get(position);
            // The dialog gets the item's model and null as its third argument; its confirming
            // event is handled in receiveEvent.
            MedSelectDialogFragment.newInstance(MedSelectDialogFragment.MODE_ADD, item.getMedItemModel(), null)
                    .show(getSupportFragmentManager(), MedSelectDialogFragment.class.getSimpleName());
        });
        // This only asks the presenter; the row changes in collectMedicineSuccess once the server
        // answers.
        mSearchAdapter.setOnCollectItemClickListener((view, position, tag) ->
                mPresenter.collectMedicine(mSearchAdapter.getDataList().get(position)));
        etContent.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's search key runs the same search() as the search button, and returning
            // true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        // Clearing the box goes back to the history and the common medicines.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty or blank box resets the panels; typing new text leaves the old
                // results on screen until the next search.
                if (s.toString().trim().isEmpty()) {
                    llSearch.setVisibility(View.GONE);
                    llCommon.setVisibility(View.VISIBLE);
                    // Reloading here picks up the keywords stored by searches made since the last
                    // load.
                    showHistory();
                }
            }
        });
    }

    /**
     * Every event this activity receives comes here. The && short-circuits, so the data is cast to
     * MedChangeEvent only when the code is 1044498, and events with other codes never reach the
     * cast.
     */
    @Override
    protected void receiveEvent(BaseEvent event) {
        // The usage dialog opened here has added the medicine to the prescription.
        if (event.getCode() == 1044498 && ((MedChangeEvent) event.getData()).getmTag() == 3) {
            finish();
        }
    }

    @OnClick({R.id.ibtn_left, R.id.tv_btn_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.tv_btn_search:
                search();
                break;
        }
    }

    private void search() {
        // Blank input is stopped with a toast before anything is stored or requested, so empty
        // keywords never enter the history.
        String keyword = StringUtils.getEditText(etContent).trim();
        if (StringUtils.isEmpty(keyword)) {
            toast("请输入药品名称");
            return;
        }
        hideKeyboard(etContent);
        // Each keyword is recorded before the request, even if the search then finds nothing.
        mSearchHistoryDao.insert(keyword, SearchHistoryDao.SEARCH_TYPE_COM_MED);
        // The history panel stays hidden until showHistory runs again after the box is emptied.
        llHistory.setVisibility(View.GONE);
        llCommon.setVisibility(View.GONE);
        llSearch.setVisibility(View.VISIBLE);
        mPresenter.searchMedicine(keyword);
    }

    /**
     * This doctor's past searches, latest first; a tap searches again.
     */
    private void showHistory() {
        // Fetches at most HISTORY_LIMIT keywords for mDocFlow, and the row views are rebuilt from
        // scratch on every call.
        List<String> names = mSearchHistoryDao.queryLimit(HISTORY_LIMIT, mDocFlow);
        llHistoryList.removeAllViews();
        for (final String name : names) {
            TextView tv = new TextView(this);
            tv.setText(name);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(ResUtils.getColor(R.color.color_mid_font));
            // Converts 10dp to pixels: density 3.0 gives 30 px and 1.5 gives 15. The cast drops
            // any fraction.
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            tv.setPadding(0, padding, 0, padding);
            tv.setOnClickListener(v -> {
                // Setting the text fires afterTextChanged with a non-blank value, so the panels
                // are not reset. The cursor then moves to the end, for example position 4 for a
                // four-character name.
                etContent.setText(name);
                etContent.setSelection(name.length());
                search();
            });
            llHistoryList.addView(tv);
        }
        // With no past keywords the whole history panel stays hidden.
        llHistory.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getCommonMedListSuccess(List<MedItemList> medList) {
        mCommonAdapter.setDataList(medList);
    }

    @Override
    public void searchMedicineSuccess(List<MedItemList> medList) {
        // Each search replaces the previous results instead of adding to them.
        mSearchAdapter.setDataList(medList);
    }

    @Override
    public void collectMedicineSuccess(String itemFlow, String isFaved) {
        // The row of that medicine in the list now shown, if a new search has kept it.
        List<MedItemList> list = mSearchAdapter.getDataList();
        // The loop does not stop at the first match, so every row with that itemFlow gets the new
        // isFaved.
        for (int i = 0; i < list.size(); i++) {
            if (StringUtils.equals(itemFlow, list.get(i).getMedItemModel().getItemFlow())) {
                list.get(i).setIsFaved(isFaved);
                // Only the collect icon of that row is redrawn.
                mSearchAdapter.notifyItemChanged(i, MedicineDataAdapter.PAYLOAD_FAVED);
            }
        }
        // The common list is fetched again so it reflects the collect change too.
        mPresenter.getCommonMedList(mDocFlow);
    }
}
