/*
 * Lists a doctor's prescription templates in a paged, pull-to-refresh list and lets the user add,
 * copy, edit, inspect or pick one. The tag given to launch picks the mode. TP manages templates
 * and shows an add button and an empty-state view, while TP_USE_MODIFY and TP_USE_COPY hide that
 * button and switch the adapter's mode. onRefresh and onLoadMore each post a delayed presenter
 * request, with code 65281 or 65282, and getRecipeTpListSuccess uses that code to replace or
 * append rows. Picking a template sends an event with code 65296 and closes the screen, while an
 * incoming event with code 65289 reloads the list.
 */
package com.galnelor.doc.ui.recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.galnelor.doc.R;
import com.galnelor.doc.adapter.RecipeTpDataAdapter;
import com.galnelor.doc.base.BaseEvent;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.common.MyApplication;
import com.galnelor.doc.entity.event.RecipeTpSelectEvent;
import com.galnelor.doc.entity.request.RecipeTpListReqParam;
import com.galnelor.doc.entity.response.RecipeDetailRespEntity;
import com.galnelor.doc.entity.response.RecipeTp;
import com.galnelor.doc.entity.response.RecipeTpDetailRespEntity;
import com.galnelor.doc.entity.response.RecipeTpListRespEntity;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.interfaces.contract.RecipeTpContract;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.presenter.RecipeTpPresenter;
import com.galnelor.doc.ui.medicine.RecipeMedicineListActivity;
import com.galnelor.doc.util.EventBusUtils;
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.util.StringUtils;
import com.galnelor.doc.widget.BottomDialog;
import com.galnelor.doc.widget.EditTextCountView;
import com.galnelor.doc.widget.StateLinearLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

public class RecipeTpActivity extends BaseMvpActivity<RecipeTpContract.Presenter> implements RecipeTpContract.View, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, StateLinearLayout.onErrorRefreshListener, OnItemClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Screen mode, one of the three constants below. The TP default is overwritten in initView
     * from the extras.
     */
    @Tag
    private int mTag = TP;
    public static final int TP_USE_MODIFY = 1;
    public static final int TP_USE_COPY = 2;
    public static final int TP = 3;

    /**
     * Tag has no retention or checks of its own; it only marks ints that are meant to hold these
     * modes.
     */
    public @interface Tag {

    }

    @BindView(R.id.sll)
    StateLinearLayout sll;
    @BindView(R.id.ibtn_left)
    ImageButton ibtnLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ibtn_right)
    ImageButton ibtnRight;
    @BindView(R.id.lurv)
    LuRecyclerView lurv;
    @BindView(R.id.swip)
    SwipeRefreshLayout swipRefresh;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * The row last tapped in onItemClick. The copy dialog's confirm button reads it later, so it
     * must be set before showAddDialog(2) is called.
     */
    private RecipeTp mRecipeTp;

    private RecipeTpDataAdapter mDataAdapter;
    private LuRecyclerViewAdapter mLuRecyclerViewAdapter;
    private RecipeTpListReqParam mReqParam;
    private BottomDialog mBottomAddDialog;

    private String mDocFlow;
    /**
     * The 1-based page most recently asked for. getRecipeTpListSuccess compares it with the
     * server's page count to decide when loading stops.
     */
    private int mPageIndex;

    /**
     * tag is read back with getInt and templateFlow is handed to the adapter, so both keys must
     * match the ones initView reads.
     */
    public static void launch(Context context, @Tag int tag, String templateFlow) {
        Intent intent = new Intent(context, RecipeTpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putString("templateFlow", templateFlow);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(BaseEvent event) {
        switch (event.getCode()) {
            // template list needs refreshing
            case 65289:
                onRefresh();
                break;
        }
    }

    public int getLayoutId() {
        return R.layout.activity_recipe_tp;
    }

    @Override
    public RecipeTpContract.Presenter initPresenter() {
        return new RecipeTpPresenter(this);
    }

    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is missing. 0 matches no mode, so the title falls to the
        // else branch, yet showEmptyPage treats the screen as not TP.
        mTag = bundle.getInt("tag");
        String templateFlow = bundle.getString("templateFlow");

        // The plus button is shown here and hidden again in the two picking modes below.
        ibtnRight.setVisibility(View.VISIBLE);
        ibtnRight.setImageResource(R.mipmap.ic_plus);

        swipRefresh.setColorSchemeResources(R.color.colorPrimary);
        mDataAdapter = new RecipeTpDataAdapter(this);

        // The current template flow goes to the adapter before the adapter is wrapped and
        // attached.
        mDataAdapter.setmCurrentRecipeFlow(templateFlow);
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(mDataAdapter);

        // Only TP_USE_MODIFY and TP_USE_COPY change the adapter's mode. Every other tag keeps the
        // adapter default and the template title.
        if (mTag == TP_USE_MODIFY) {
            tvTitle.setText("选择处方模板");
            ibtnRight.setVisibility(View.GONE);
            mDataAdapter.setmTag(RecipeTpDataAdapter.MODIFY);
        } else if (mTag == TP_USE_COPY) {
            tvTitle.setText("选择处方模板");
            ibtnRight.setVisibility(View.GONE);
            mDataAdapter.setmTag(RecipeTpDataAdapter.COPY);
        } else {
            tvTitle.setText(ResUtils.getText(R.string.str_template));
        }

        lurv.setLayoutManager(new LinearLayoutManager(this));
        lurv.setHasFixedSize(true);
        lurv.setLoadingMoreProgressStyle(22);
        lurv.setFooterViewColor(R.color.colorAccent, R.color.color_light_font, R.color.color_bg);//设置加载更多的样式（颜色）
        lurv.setFooterViewHint("正在加载中...", "没有更多了", "没有网络了");
        lurv.setAdapter(mLuRecyclerViewAdapter);
    }

    /**
     * Takes the doctor flow from the logged-in account and fixes the page size at 10. The first
     * load is the same call as a pull-to-refresh.
     */
    public void initData() {
        mDocFlow = AccountManager.getInstance().getDocFlow(this);

        mReqParam = new RecipeTpListReqParam();
        mReqParam.setDoctorFlow(mDocFlow);
        mReqParam.setPageSize(10);
        onRefresh();
    }

    public void initListener() {
        swipRefresh.setOnRefreshListener(this);
        lurv.setOnLoadMoreListener(this);
        sll.setonErrorRefreshListener(this);
        mDataAdapter.setOnMyItemClickListener(this);
        mDataAdapter.setOnCopyItemClickListener(this);
        mDataAdapter.setOnModifyItemClickListener(this);
        mDataAdapter.setOnUseItemClickListener(this);
        mDataAdapter.setOnMedAllItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 restarts paging and makes the no-more check in getRecipeTpListSuccess
        // compare against page 1.
        mPageIndex = 1;
        // Both the list and the swipe layout show progress. refreshComplete stops only the swipe
        // indicator, and lurv.refreshComplete in the success callback stops the list's.
        lurv.setRefreshing(true);
        swipRefresh.setRefreshing(true);

        // The page index is taken when posted, so a load-more in the 320 ms before it runs
        // cannot change the page asked for.
        final int pageIndex = mPageIndex;
        MyApplication.getMyAppHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mReqParam.setPageIndex(pageIndex);
                // Code 65281 marks the reply as a refresh, so the rows are replaced rather than
                // appended.
                mPresenter.getRecipeTpList(mReqParam, 65281);
            }
        }, 320L);
    }

    @Override
    public void onLoadMore() {
        // The index goes up as soon as the request is posted, not when the reply comes. Two quick
        // load-mores after a refresh therefore ask for pages 2 and 3 before either one returns.
        mPageIndex++;
        final int pageIndex = mPageIndex;

        MyApplication.getMyAppHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mReqParam.setPageIndex(pageIndex);
                // Code 65282 marks the reply as a further page, so its rows are appended.
                mPresenter.getRecipeTpList(mReqParam, 65282);
            }
        }, 280L);
    }

    @Override
    public void refresh() {
        onRefresh();
    }

    @Override
    public void refreshComplete() {
        // Stops only the swipe indicator, and skips that when the swipe layout field is null.
        if (swipRefresh != null) {
            swipRefresh.setRefreshing(false);
        }
    }

    public void showLoadingPage() {
        sll.showLoading();
    }

    public void showSucessPage() {
        llEmpty.setVisibility(View.GONE);
        sll.showSuccess();
    }

    public void showErrorPage() {
        llEmpty.setVisibility(View.GONE);
        sll.showError();
    }

    public void showNetWorkErrorPage() {
        llEmpty.setVisibility(View.GONE);
        sll.showNoNetwork();
    }

    /**
     * In TP mode the layout's own empty view is shown, and tapping it opens the add dialog. The
     * other modes use the state layout's empty page instead. showSucessPage and the error pages
     * hide llEmpty again.
     */
    public void showEmptyPage() {
        if (mTag == TP) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            sll.showEmpty();
        }
    }

    @Override
    public void getRecipeTpListSuccess(RecipeTpListRespEntity result, int code) {
        // The reply must carry a non-null template list, because its size is read below for every
        // code.
        List<RecipeTp> dataList = result.getTemplateList();
        switch (code) {
            // refresh
            case 65281:
                mDataAdapter.setDataList(dataList);
                break;
            // load more
            case 65282:
                mDataAdapter.addAll(dataList);
                break;
        }
        // lurv.refreshComplete is given the number of rows this page returned, whether it was a
        // refresh or a load-more.
        lurv.refreshComplete(dataList.size());
        mLuRecyclerViewAdapter.notifyDataSetChanged();
        // With a pageCount of 3, the refresh leaves mPageIndex at 1, so more pages remain. After
        // the second load-more it is 3, so setNoMore(true) ends loading. A pageCount of 0 ends
        // loading on the first page.
        lurv.setNoMore(mPageIndex >= result.getPageCount());
    }

    /**
     * This screen only loads lists, so the contract's add, delete, detail, modify and submit
     * callbacks do nothing here.
     */
    @Override
    public void addRecipeTpSuccess() {

    }

    @Override
    public void addRecipeTpFail() {

    }

    @Override
    public void deleteRecipeTpSuccess() {

    }

    @Override
    public void deleteRecipeTpFail() {

    }

    @Override
    public void getRecipeTpDetailSuccess(RecipeTpDetailRespEntity result) {
    }

    @Override
    public void modRecipeTpSuccess(RecipeTpDetailRespEntity result) {
    }

    @Override
    public void modRecipeTpFail() {

    }

    @Override
    public void getRecipeDetailSuccess(RecipeDetailRespEntity result) {
    }

    @Override
    public void submitRecipeSuccess() {

    }

    @Override
    public void submitRecipeFail() {

    }

    @Override
    public void modRecipeSuccess() {

    }

    @Override
    public void modRecipeFail() {

    }

    @OnClick({R.id.ll_empty, R.id.ibtn_right, R.id.ibtn_left})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The empty view and the plus button both open the name dialog in add mode (tag 1). The
        // back button closes the screen.
        switch (view.getId()) {
            case R.id.ll_empty:
            case R.id.ibtn_right:
                showAddDialog(1);
                break;
            case R.id.ibtn_left:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onItemClick(View view, int position, int clickTag) {
        // position indexes the adapter's data list directly. Tag 2 opens the template for editing,
        // 3 asks for a name to copy it, 4 picks it and 5 lists its medicines. Any other tag only
        // records mRecipeTp.
        mRecipeTp = mDataAdapter.getDataList().get(position);
        switch (clickTag) {
            case 2:
                RecipeTpDetailActivity.launch(this, RecipeTpDetailActivity.MODIFY_TEMPLATE, null, null, null, mRecipeTp, null, false, 0);
                break;
            case 3:
                showAddDialog(2);
                break;
            case 4:
                // Sends the chosen template under event code 65296 to whichever screen is
                // listening, then closes so the user returns there.
                EventBusUtils.sendEvent(new BaseEvent<>(65296, new RecipeTpSelectEvent(mRecipeTp)));
                finish();
                break;
            case 5:
                RecipeMedicineListActivity.launch(this, "AdviceTpItem", mRecipeTp.getMedItemList());
                break;
        }
    }

    /**
     * Tag 1 starts a new template with the typed name, and tag 2 copies mRecipeTp under that name.
     * Each call builds a new dialog and replaces mBottomAddDialog.
     */
    public void showAddDialog(int tag) {
        //填充对话框的布局
        View dialogView = View.inflate(this, R.layout.view_dialog_common_bottom_input, null);
        TextView tvDialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        EditTextCountView etMsg = dialogView.findViewById(R.id.etcv_msg);
        TextView btnDialogConfirm = dialogView.findViewById(R.id.btn_dialog_confirm);
        ImageButton ibtnDialogCancel = dialogView.findViewById(R.id.ibtn_dialog_cancel);

        tvDialogTitle.setText("给处方模板取个名字");
        // Sets the name limit to 15 on the counting input view.
        etMsg.setLength(15);

        mBottomAddDialog = new BottomDialog(this, dialogView);
        mBottomAddDialog.show();

        btnDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String contentDetail = etMsg.getText();
                // An empty name leaves the dialog open and shows a toast. The NBS exit call is
                // repeated here because this path returns early.
                if (StringUtils.isEmpty(contentDetail)) {
                    toast(ResUtils.getText(R.string.str_input_notnull));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // A tag other than 1 or 2 launches nothing, but the dialog is still dismissed.
                if (tag == 1) {
                    RecipeTpDetailActivity.launch(RecipeTpActivity.this, RecipeTpDetailActivity.ADD, contentDetail, null, null, null, null, false, 0);
                }
                if (tag == 2) {
                    RecipeTpDetailActivity.launch(RecipeTpActivity.this, RecipeTpDetailActivity.COPY, contentDetail, null, null, mRecipeTp, null, false, 0);
                }
                mBottomAddDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ibtnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mBottomAddDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onErrorRefresh() {
        onRefresh();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Each lifecycle override calls super between its NBS begin and end hooks, so the traced
        // span covers the base class's work.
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
