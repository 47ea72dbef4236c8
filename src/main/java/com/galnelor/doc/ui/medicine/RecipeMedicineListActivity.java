/*
 * Shows a read-only list of a prescription template's medicines, passed in the launching intent.
 * launch copies the list into a Serializable ArrayList. initData then unwraps each MedItemList
 * into its AdviceCommom model, which is what RecipeMedAdapter displays.
 */
package com.galnelor.doc.ui.medicine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.adapter.RecipeMedAdapter;
import com.galnelor.doc.base.BaseActivity;
import com.galnelor.doc.entity.response.AdviceCommom;
import com.galnelor.doc.entity.response.MedItemList;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 药品列表（只读）：一个处方模板的全部药品，名称、规格、数量和用法用量。
 */
public class RecipeMedicineListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;

    private RecipeMedAdapter mAdapter;

    /**
     * The list travels as a Serializable ArrayList.
     */
    public static void launch(Context context, String type, List<MedItemList> medItemList) {
        Intent intent = new Intent(context, RecipeMedicineListActivity.class);
        Bundle bundle = new Bundle();
        // A null list becomes an empty one, so initData's loop always has a list to walk and the
        // screen just shows no rows.
        ArrayList<MedItemList> list = medItemList == null ? new ArrayList<>() : new ArrayList<>(medItemList);
        bundle.putSerializable("medItemList", list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recipe_medicine_list;
    }

    @Override
    public void initView() {
        mAdapter = new RecipeMedAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // The title is the same for every launch.
        tvTitle.setText("处方模板药品");
        List<MedItemList> medItemList = (List<MedItemList>) bundle.getSerializable("medItemList");
        List<AdviceCommom> medicines = new ArrayList<>();
        // Only the medicine models are kept; the adapter gets one entry per item, in the same
        // order.
        for (MedItemList item : medItemList) {
            medicines.add(item.getMedItemModel());
        }
        mAdapter.setDataList(medicines);
    }

    @OnClick(R.id.ibtn_left)
    public void onClick() {
        finish();
    }
}
