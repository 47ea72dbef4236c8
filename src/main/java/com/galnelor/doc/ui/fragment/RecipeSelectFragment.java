/*
 * Shows one list tab for picking a prescription to import. The type argument decides both the
 * adapter mode set in initView and which presenter request initData makes; either reply lands in
 * getRecipeListSuccess, which replaces the adapter's data. Tapping 使用 on a row posts that row and
 * finishes the hosting activity, while the all-medicines link opens the row's medicines in another
 * screen.
 */
package com.galnelor.doc.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galnelor.doc.R;
import com.galnelor.doc.adapter.RecipeTpDataAdapter;
import com.galnelor.doc.base.BaseEvent;
import com.galnelor.doc.base.BaseMvpFragment;
import com.galnelor.doc.entity.event.RecipeTpSelectEvent;
import com.galnelor.doc.entity.response.RecipeTp;
import com.galnelor.doc.interfaces.contract.RecipeSelectContract;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.presenter.RecipeSelectPresenter;
import com.galnelor.doc.ui.medicine.RecipeMedicineListActivity;
import com.galnelor.doc.util.EventBusUtils;

import java.util.List;

import butterknife.BindView;

/**
 * One tab of 选择导入处方: type 1 the doctor's templates, type 2 the patient's past prescriptions.
 * 使用 sends 65296 with the RecipeTpSelectEvent and closes the screen.
 */
public class RecipeSelectFragment extends BaseMvpFragment<RecipeSelectContract.Presenter> implements RecipeSelectContract.View {

    /**
     * Any type other than TYPE_TEMPLATE is handled as past prescriptions, in initView and initData
     * alike.
     */
    public static final int TYPE_TEMPLATE = 1;
    public static final int TYPE_PAST_RECIPE = 2;

    @BindView(R.id.rv)
    RecyclerView rv;

    private RecipeTpDataAdapter mAdapter;
    private int mType;
    /**
     * Read only for past prescriptions; templates are loaded by the logged-in doctor's id instead.
     */
    private String mPatientLinkFlow;

    /**
     * templateFlow is the template the prescription was started from; its row shows no 使用.
     */
    public static RecipeSelectFragment newInstance(int type, String patientLinkFlow, String templateFlow) {
        RecipeSelectFragment fragment = new RecipeSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("patientLinkFlow", patientLinkFlow);
        bundle.putString("templateFlow", templateFlow);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public RecipeSelectContract.Presenter initPresenter() {
        return new RecipeSelectPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recipe_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getInt yields 0 when the argument is missing, which falls into the past-prescription
        // branch.
        mType = bundle.getInt("type");
        mPatientLinkFlow = bundle.getString("patientLinkFlow");
        mAdapter = new RecipeTpDataAdapter(getActivity());
        if (mType == TYPE_TEMPLATE) {
            // MODIFY shows 使用 on every template but the current one.
            mAdapter.setmTag(RecipeTpDataAdapter.MODIFY);
            mAdapter.setmCurrentRecipeFlow(bundle.getString("templateFlow"));
        } else {
            mAdapter.setmTag(RecipeTpDataAdapter.USE);
        }
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnUseItemClickListener((view, position, tag) -> {
            // The row is looked up in the adapter's current list at tap time.
            RecipeTp recipeTp = mAdapter.getDataList().get(position);
            EventBusUtils.sendEvent(new BaseEvent<>(65296, new RecipeTpSelectEvent(recipeTp)));
            // The event is posted before finish, so the chosen prescription is handed over before
            // the picker closes.
            getActivity().finish();
        });
        // Opens the tapped row's full medicine list without leaving the picker.
        mAdapter.setOnMedAllItemClickListener((view, position, tag) ->
                RecipeMedicineListActivity.launch(getActivity(), "AdviceTpItem",
                        mAdapter.getDataList().get(position).getMedItemList()));
    }

    @Override
    protected void initData() {
        if (mType == TYPE_TEMPLATE) {
            // Templates belong to the doctor, so the id comes from the saved account rather than
            // from the arguments.
            mPresenter.getRecipeTpList(AccountManager.getInstance().getDocFlow(getActivity()));
        } else {
            mPresenter.getPastRecipes(mPatientLinkFlow);
        }
    }

    @Override
    public void getRecipeListSuccess(List<RecipeTp> recipeList) {
        mAdapter.setDataList(recipeList);
    }
}
