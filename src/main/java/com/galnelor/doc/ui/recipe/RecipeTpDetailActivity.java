/*
 * Runs one prescription-editing screen in eight modes, chosen by the int "tag" extra. The modes
 * create, edit, copy or delete a prescription template, issue or modify a prescription for a
 * patient, record an offline prescription, or add a medical record. initData reads the launch
 * extras, sets up the views for the mode, and asks one of four presenters for template detail,
 * recipe detail, an offline record or the default diagnosis input mode. The matching callbacks
 * fill the fields. EventBus events from picker screens add medicines, complaints, diagnoses and
 * imported templates to the shared mMedItemList, the adapter and mZDs. The right and bottom
 * buttons check the fields, turn the adapter rows into request items with getMedListForReq and
 * submit them. When an operation password is needed, the order is showInputPwdDialog, then
 * verifyOpPassword, then verifyOpPasswordSuccess, then submitRecipeOperation.
 */
package com.galnelor.doc.ui.recipe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.galnelor.doc.R;
import com.galnelor.doc.adapter.CommonMedicineDataAdapter;
import com.galnelor.doc.api.ApiService;
import com.galnelor.doc.base.BaseEvent;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.entity.event.ChatTpSelectEvent;
import com.galnelor.doc.entity.event.MedChangeEvent;
import com.galnelor.doc.entity.event.MedSelectEvent;
import com.galnelor.doc.entity.event.RecipeTpSelectEvent;
import com.galnelor.doc.entity.request.CommMedReqParam;
import com.galnelor.doc.entity.request.MedItemReqParam;
import com.galnelor.doc.entity.request.ModRecipeReqParam;
import com.galnelor.doc.entity.request.RecipeTpReqParam;
import com.galnelor.doc.entity.request.SubmitOfflineRecipeReq;
import com.galnelor.doc.entity.request.SubmitRecipeReqParam;
import com.galnelor.doc.entity.request.VerifyOpPasswordReqParam;
import com.galnelor.doc.entity.response.AdviceCommom;
import com.galnelor.doc.entity.response.GetDensityFreeRespEntity;
import com.galnelor.doc.entity.response.MedItemList;
import com.galnelor.doc.entity.response.OfflineRecipeDetailRespEntity;
import com.galnelor.doc.entity.response.RecipeConfig;
import com.galnelor.doc.entity.response.RecipeDetailRespEntity;
import com.galnelor.doc.entity.response.RecipeQrResp;
import com.galnelor.doc.entity.response.RecipeTp;
import com.galnelor.doc.entity.response.RecipeTpDetailRespEntity;
import com.galnelor.doc.entity.response.RecipeTpListRespEntity;
import com.galnelor.doc.entity.response.SubmitOfflineRecipeResp;
import com.galnelor.doc.entity.response.ZD;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.interfaces.contract.OfflineRecipeContract;
import com.galnelor.doc.interfaces.contract.OpPwdContract;
import com.galnelor.doc.interfaces.contract.RecipeConfigContract;
import com.galnelor.doc.interfaces.contract.RecipeTpContract;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.manager.FullyLinearLayoutManager;
import com.galnelor.doc.presenter.OfflineRecipePresenter;
import com.galnelor.doc.presenter.OpPwdPresenter;
import com.galnelor.doc.presenter.RecipeConfigPresenter;
import com.galnelor.doc.presenter.RecipeTpPresenter;
import com.galnelor.doc.ui.common.WebViewActivity;
import com.galnelor.doc.ui.dialogfragment.MedSelectDialogFragment;
import com.galnelor.doc.ui.inquiry.VisitDetailActivity;
import com.galnelor.doc.ui.medicine.MedicineSelectActivty;
import com.galnelor.doc.ui.my.ChatTpActivity;
import com.galnelor.doc.ui.my.RecipePwdSettingActivity;
import com.galnelor.doc.util.CollectionUtils;
import com.galnelor.doc.util.EncryptionUtils;
import com.galnelor.doc.util.EventBusUtils;
import com.galnelor.doc.util.ImageLoadUtils;
import com.galnelor.doc.util.LogUtils;
import com.galnelor.doc.util.PickerUtils;
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.util.StringUtils;
import com.galnelor.doc.util.TextViewUtils;
import com.galnelor.doc.widget.BottomDialog;
import com.galnelor.doc.widget.EditTextCountView;
import com.galnelor.doc.widget.MultiLineRadioGroup;
import com.galnelor.doc.widget.SpaceItemDecoration;
import com.galnelor.doc.widget.StateLinearLayout;
import com.galnelor.doc.widget.VerificationCodeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 处方详情页面
 * 新建处方模板，编辑处方模板，复制处方模板为新的处方模板
 * 开方给患者
 * 修改处方
 *
 */
public class RecipeTpDetailActivity extends BaseMvpActivity<RecipeTpContract.Presenter> implements RecipeTpContract.View, View.OnClickListener, StateLinearLayout.onErrorRefreshListener, OnItemClickListener, OpPwdContract.View, OfflineRecipeContract.View, RecipeConfigContract.View {

    /**
     * Log tag, used only by the debug lines in the password flow.
     */
    private static final String TAG = "TAGRecipeTpDetailActivity";

    /**
     * Public trace unit for the performance instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    @IntDef({ADD, MODIFY_TEMPLATE, COPY, MAKE, MODIFY_RECIPE, OFFLINE_RECIPE_ADD, OFFLINE_RECIPE_MODIFY, SUPPLEMENT_ILL_HISTORY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tag {
    }

    /**
     * These values are written as the "tag" extra and read back into mTag. launchAddOffline and
     * launchModifyOffline hard-code 6 and 7, and submitRecipeOperation switches on the same
     * numbers.
     */
    public static final int ADD = 1;//新建处方模板
    public static final int MODIFY_TEMPLATE = 2;//修改处方模板
    public static final int COPY = 3;//复制处方模板
    public static final int MAKE = 4;//开方给患者
    public static final int MODIFY_RECIPE = 5;//修改处方
    public static final int OFFLINE_RECIPE_ADD = 6;//线下处方新增
    public static final int OFFLINE_RECIPE_MODIFY = 7;//线下处方信息编辑
    public static final int SUPPLEMENT_ILL_HISTORY = 8;//补录已开具处方病历
    /**
     * 开处方的标签
     */
    @Tag
    private int mTag;

    /**
     * 处方模板名字
     */
    @BindView(R.id.tv_recipe_name)
    TextView tvRecipeName;
    /**
     * 修改处方模板名字按钮
     */
    @BindView(R.id.tv_recipe_tp_modify)
    TextView tvRecipeTpModify;

    /**
     * 药品标题
     */
    @BindView(R.id.tv_med_lable)
    TextView tvMedLable;
    /**
     * 主诉标题
     */
    @BindView(R.id.tv_zs_lable)
    TextView tvZsLable;
    /**
     * 主诉(申请模板的时候，隐藏)
     */
    @BindView(R.id.et_zs)
    EditText etZs;
    /**
     * 诊断标题
     */
    @BindView(R.id.tv_zd_lable)
    TextView tvZdLable;
    /**
     * 诊断列表
     */
    @BindView(R.id.et_zd)
    EditText etZd;
    /**
     * 诊断输入
     */
    @BindView(R.id.tv_zd_input_lable)
    TextView tvZdInputLable;
    /**
     * 诊断输入详情
     */
    @BindView(R.id.et_zd_input)
    EditText etZdInput;
    /**
     * 医嘱
     */
    @BindView(R.id.tv_yz_lable)
    TextView tvYzLable;
    /**
     * Doctor's advice text. Both the template save and every patient submit read it; imports and
     * detail loads overwrite it.
     */
    @BindView(R.id.et_yz)
    EditText etYz;
    /**
     * 添加药品
     */
    @BindView(R.id.tv_add_med)
    TextView tvAsddMed;
    /**
     * 导入按钮
     */
    @BindView(R.id.tv_import)
    TextView tvImport;
    /**
     * 底部按钮
     */
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    /**
     * 药品列表
     */
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Page-state container that the show*Page presenter callbacks switch between loading, empty,
     * error and no-network views. Its retry action calls onErrorRefresh.
     */
    @BindView(R.id.sll)
    StateLinearLayout sll;

    /**
     * Offline patient gender. A tap opens the sex picker, and submitRecipeOperation copies the
     * text into the offline request.
     */
    @BindView(R.id.tv_user_sex)
    TextView tvUserSex;
    /**
     * Offline patient name, filled from a loaded offline record and sent back with the offline
     * request.
     */
    @BindView(R.id.et_user_name)
    EditText etUserName;
    /**
     * Illness history. The MAKE, SUPPLEMENT_ILL_HISTORY and MODIFY_RECIPE requests carry it; the
     * offline request does not.
     */
    @BindView(R.id.et_ill_history)
    EditText etIllHistory;

    /**
     * Template-name row, hidden in every patient-facing mode because those modes have no template
     * title.
     */
    @BindView(R.id.ll_wrap_modify_recipe_name)
    LinearLayout llWrapModifyRecipeName;

    /**
     * Holds the medicine rows on screen. getMedListForReq builds requests from the adapter's list,
     * not from mMedItemList, so any row change must reach setDataList to be submitted.
     */
    private CommonMedicineDataAdapter mDataAdapter;

    /**
     * Doctor identifier from AccountManager, set in initData and sent with every request this
     * screen makes.
     */
    private String mDocFlow;
    /**
     * Consultation identifier from the extras ("" when absent). It is sent with the MAKE and
     * supplement submit and passed to VisitDetailActivity.
     */
    private String mQuestionFlow;
    /**
     * Only getRecipeTpDetailSuccess sets this, so it stays null until a template detail loads.
     * Template modify, delete and the import screens all receive this value.
     */
    private String mRecipeTpFlow;

    /**
     * 就诊人的信息
     */
    private String mPatientLinkFlow;
    /**
     * Offline visit record identifier, given only by launchModifyOffline and used to load that
     * record.
     */
    private String mRegisterFlow;
    /**
     * 处方流程
     */
    private String mAdviceRecipeFlow;

    /**
     * appbar 标题
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * appbar 右按钮
     */
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * 线下处方的就诊人信息
     */
    @BindView(R.id.ll_offline_tp_user)
    LinearLayout llOfflineTpUser;

    /**
     * 保存临时导入的处方信息
     */
    private RecipeTp mRecipeTp;

    /**
     * Working medicine list pushed into the adapter. getRecipeTpDetailSuccess replaces it with the
     * template's own list object, so later additions go into that list.
     */
    private List<MedItemList> mMedItemList = new ArrayList<>();
    /**
     * Recreated each time the password dialog is built, and read after the password is verified to
     * get the exemption choice.
     */
    private MultiLineRadioGroup mPwdExemptOptionRadioGroup;
    private AlertDialog mInputOpPwdDialog;//开方密码输入弹窗
    private BottomDialog mBottomAddDialog;//添加处方模板的名字弹窗


    /**
     * Null until getRecipeDetailSuccess runs. The audit-result button does nothing while it is
     * null.
     */
    private RecipeDetailRespEntity mRecipeDetail;
    /**
     * Divider above the bottom button, made visible only in MODIFY_TEMPLATE, the one template mode
     * that shows that button.
     */
    @BindView(R.id.view_divider)
    View viewDivider;
    /**
     * Its visibility also acts as a marker for zdIsEmpty: it becomes VISIBLE only in "Input" mode
     * and INVISIBLE in "Both".
     */
    @BindView(R.id.view_divider_zd_select)
    View viewDividerZdSelect;
    /**
     * Chief complaint row. It is hidden in the template modes and shown in the patient modes,
     * whose submit rejects an empty complaint.
     */
    @BindView(R.id.rl_zs_content)
    RelativeLayout rlZsContent;
    /**
     * Diagnosis-list row. setZdInputView sets its visibility and zdIsEmpty reads it to decide
     * which field must be filled.
     */
    @BindView(R.id.rl_zd_select)
    RelativeLayout rlZdSelect;
    /**
     * Free-text diagnosis row, switched together with the list row by setZdInputView.
     */
    @BindView(R.id.rl_zd_input)
    RelativeLayout rlZdInput;
    /**
     * Assigned each time showInputPwdDialog runs. verifyOpPasswordSuccess reads the entered code
     * from it and clears it after a wrong password.
     */
    private VerificationCodeView mVerificationCodeView;
    /**
     * Created in initData, together with the next two presenters, before the mode switch that may
     * call them right away.
     */
    private OpPwdPresenter mOpPwdPresenter;
    private OfflineRecipePresenter mOfflineRecipePresenter;
    private RecipeConfigPresenter mRecipeConfigPresenter;

    //修改位
    private int mModifyPosition;
    //控制是否需要操作密码
    private boolean mIsNeedOpPwd;

    /**
     * 诊断建议列表数据
     */
    private List<ZD> mZDs;

    /**
     * Exists only in the two offline modes. The same object is reused across submits, so a
     * registerFlow stored from a load or an earlier submit goes out with the next submit.
     */
    private SubmitOfflineRecipeReq mSubmitOfflineRecipeReq;

    /**
     * 是否免输密码option
     */
    private int mPwdExemptOption;

    /**
     * Bundle keys shared by launch and initData; the other extras use literal keys.
     */
    private static final String KEY_ADVICE_RECIPE_FLOW = "advice_recipe_flow";
    private static final String KEY_NEED_OP_PWD = "need_op_pwd";
    private static final String KEY_PWD_EXEMPT_OPTION = "pwd_exempt_option";

    /**
     * Packs every argument into extras. For example, launch(ctx, MAKE, "", linkFlow, qFlow, tp,
     * null, true, 1) opens the issue-to-patient mode with tp imported. It always asks for the
     * password, with "today" preselected as the exemption.
     */
    public static void launch(Context context,@Tag int tag, String recipeName, String patientLinkFlow, String questionFlow, RecipeTp recipeTp,String adviceRecipeFlow,boolean needOpPwd,int pwdExemptOption) {
        Intent intent = new Intent(context, RecipeTpDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putString("recipeName",recipeName);
        bundle.putString("patientLinkFlow",patientLinkFlow);
        bundle.putString("questionFlow",questionFlow);
        bundle.putSerializable("recipeTp",recipeTp);
        bundle.putString(KEY_ADVICE_RECIPE_FLOW,adviceRecipeFlow);
        bundle.putBoolean(KEY_NEED_OP_PWD, needOpPwd);
        bundle.putInt(KEY_PWD_EXEMPT_OPTION, pwdExemptOption);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 启动添加线下处方（新增就诊人的就诊记录）
     */
    public static void launchAddOffline(Context context) {
        // Only the tag is passed. initData therefore reads "" for the string extras, null for the
        // template and advice flow, false for the password flag and 0 for the exemption option.
        Intent intent = new Intent(context, RecipeTpDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", OFFLINE_RECIPE_ADD);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 启动修改线下处方（修改就诊人的就诊记录)
     */
    public static void launchModifyOffline(Context context,String questionFlow,String registerFlow) {
        // registerFlow picks the offline record to load. questionFlow is kept for
        // VisitDetailActivity.
        Intent intent = new Intent(context, RecipeTpDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", OFFLINE_RECIPE_MODIFY);
        bundle.putString("questionFlow",questionFlow);
        bundle.putString("registerFlow",registerFlow);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Layout inflated by the base activity for every mode; the modes differ only in which views
     * they show.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_recipe_tp_detail;
    }

    /**
     * Supplies the template and recipe presenter; the rest of the class calls it through
     * mPresenter.
     */
    @Override
    public RecipeTpContract.Presenter initPresenter() {
        return new RecipeTpPresenter(this);
    }

    /**
     * Opts this screen in to event delivery, so selections made on picker screens reach
     * receiveEvent.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Dispatches on the event code and casts getData to the type each code carries. A payload of
     * another type would throw ClassCastException. Codes not listed are ignored.
     */
    @Override
    protected void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        // Guard needed because getRecipeTpDetailSuccess may have replaced the list with a null one
        // taken from the template.
        if (mMedItemList == null) {
            mMedItemList = new ArrayList<>();
        }

        switch (event.getCode()) {

            //选择主诉
            case 65297:
                // A selected complaint replaces the whole complaint field; it is not appended.
                ChatTpSelectEvent chatTpSelectEvent = (ChatTpSelectEvent) event.getData();
                String zs = chatTpSelectEvent.getContent();
                etZs.setText(zs);
                break;

            //选择处方模板
            case 65296:
                // An imported template merges into the current form through importRecipeTp.
                RecipeTpSelectEvent recipeTpSelectEvent = (RecipeTpSelectEvent) event.getData();
                RecipeTp recipeTp = recipeTpSelectEvent.getmRecipeTp();
                importRecipeTp(recipeTp);

                break;

            //药品修改或添加
            case 1044498:
                // Sub-tag 2 updates an existing row and sub-tag 3 appends a new one; any other
                // sub-tag is ignored.
                MedChangeEvent medChangeEvent = (MedChangeEvent) event.getData();
                switch (medChangeEvent.getmTag()) {

                    //修改
                    case 2:
                        CommMedReqParam commMedReqParam = medChangeEvent.getCommMedReqParam();
                        List<MedItemList> dataList = mDataAdapter.getDataList();

                        // Edits the row's model in place at mModifyPosition, the index saved by
                        // onItemClick when the edit dialog opened. Frequency, route, dose, unit,
                        // price and totals are copied from the request parameters.
                        AdviceCommom medItemModel = dataList.get(mModifyPosition).getMedItemModel();
                        medItemModel.setMedPackPrice(commMedReqParam.getMedPackPrice());
                        medItemModel.setTotalAmount(commMedReqParam.getTotalAmount());
                        medItemModel.setAdviceFreqId(commMedReqParam.getAdviceFreqId());
                        medItemModel.setAdviceFreqName(commMedReqParam.getAdviceFreqName());
                        medItemModel.setDosingRouteId(commMedReqParam.getDosingRouteId());
                        medItemModel.setDosingRouteName(commMedReqParam.getDosingRouteName());
                        medItemModel.setDoseAmount(commMedReqParam.getDoseAmount());
                        medItemModel.setDoseUnitId(commMedReqParam.getDoseUnitId());
                        medItemModel.setDoseUnitName(commMedReqParam.getDoseUnitName());
                        medItemModel.setSpecialRouteName(commMedReqParam.getSpecialRouteName());

                        // Rebuilds mMedItemList from the adapter's current rows, then hands it
                        // back so the adapter redraws the edited row.
                        if (CollectionUtils.isNotEmpty(mMedItemList)) {
                            mMedItemList.clear();
                        }
                        mMedItemList.addAll(dataList);
                        mDataAdapter.setDataList(mMedItemList);

                        break;

                    //添加
                    case 3:
                        // Appends the new row. No duplicate check is made, so adding the same
                        // medicine twice gives two rows.
                        MedItemList extraMedItem = medChangeEvent.getMedItem();

                        mMedItemList.add(extraMedItem);
                        mDataAdapter.setDataList(mMedItemList);
                        break;
                }
                break;

            //选择药品
            case 65288:
                // Also appends without checking duplicates.
                MedSelectEvent saveCommonMedEvent = (MedSelectEvent) event.getData();
                MedItemList item = saveCommonMedEvent.getMedItemList();
                mMedItemList.add(item);
                mDataAdapter.setDataList(mMedItemList);
                break;

            //选择诊断
            case 1044515:
                // An empty or null selection clears both the field and mZDs and returns, which has
                // the same effect as the break.
                List<ZD> zds = (List<ZD>) event.getData();
                if (CollectionUtils.isEmpty(zds)){
                    etZd.setText("");
                    if (mZDs != null) {
                        mZDs.clear();
                    }
                    return;
                }
                // mZDs gets a copy of the selection's contents; it does not keep the event's list
                // object.
                if (mZDs==null) {
                    mZDs = new ArrayList<>();
                }
                mZDs.clear();
                mZDs.addAll(zds);
                // Rewrites etZd from mZDs, joining the diagnosis names.
                setZdsData();

                break;
        }
    }

    /**
     * 导入处方
     */
    private void importRecipeTp(RecipeTp recipeTp) {

        // Offline modes always switch to free-text diagnosis and fill it from the template only
        // when the field is empty. Other modes take the template's input mode and keep the current
        // diagnoses when some exist. For example, with two diagnoses already chosen, the
        // template's list is ignored and only the empty text field is filled.
        if (mTag == OFFLINE_RECIPE_ADD || mTag ==OFFLINE_RECIPE_MODIFY) {
            setZdInputView("Input");
            String zdInput = StringUtils.getEditText(etZdInput);
            if (StringUtils.isEmpty(zdInput)){
                etZdInput.setText(StringUtils.strSafe(recipeTp.getZd()));
            }
        }else {
            setZdInputView(recipeTp.getInputMod());
            if (CollectionUtils.isEmpty(mZDs)){
                mZDs = recipeTp.getZds();
            }
            setZdsData();
            String zdInput = StringUtils.getEditText(etZdInput);
            if (StringUtils.isEmpty(zdInput)){
                etZdInput.setText(StringUtils.strSafe(recipeTp.getInputZd()));
            }
        }

        // Complaint, history and advice are overwritten by the template's values whether or not
        // the doctor has typed anything.
        etZs.setText(StringUtils.strSafe(recipeTp.getZs()));

        etIllHistory.setText(StringUtils.strSafe(recipeTp.getIllHistory()));

        etYz.setText(StringUtils.strSafe(recipeTp.getYz()));

        // Template medicines are appended to the current rows, so importing twice lists each
        // medicine twice.
        if (recipeTp.getMedItemList()!=null) {
            mMedItemList.addAll(recipeTp.getMedItemList());
            mDataAdapter.setDataList(mMedItemList);
        }

    }

    @Override
    public void initView() {

        // Default is a visible "save" button; initData hides or relabels it for the patient modes.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");

        // Green button style for the per-row modify and delete buttons.
        mDataAdapter = new CommonMedicineDataAdapter(this);
        mDataAdapter.setmBtnType(CommonMedicineDataAdapter.TYPE_BG_GREEN);

        // Nested scrolling is turned off so the page scrolls the whole list instead of the list
        // scrolling on its own.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new FullyLinearLayoutManager(this));
        rv.addItemDecoration(new SpaceItemDecoration(0,0,0,5));
        rv.setHasFixedSize(true);
        rv.setAdapter(mDataAdapter);

        // Same text size applied to every label and input of the form, including the template-name
        // row.
        setTextSize(tvImport);
        setTextSize(tvZsLable);
        setTextSize(tvZdLable);
        setTextSize(tvYzLable);
        setTextSize(tvMedLable);
        setTextSize(tvAsddMed);
        setTextSize(etZs);
        setTextSize(etZd);
        setTextSize(tvZdInputLable);
        setTextSize(etZdInput);
        setTextSize(etYz);

        setTextSize(tvRecipeName);
        setTextSize(tvRecipeTpModify);
    }

    @Override
    public void initData() {

        // The presenters are built first because several mode branches below call them at once.
        mDocFlow = AccountManager.getInstance().getDocFlow(this);
        mOpPwdPresenter = new OpPwdPresenter(this);
        mOfflineRecipePresenter = new OfflineRecipePresenter(this);
        mRecipeConfigPresenter = new RecipeConfigPresenter(this);
        Bundle bundle = getIntent().getExtras();
        // A missing tag reads as 0, which matches no case, so the screen keeps the defaults set in
        // initView.
        mTag = bundle.getInt("tag");
        mPatientLinkFlow = bundle.getString("patientLinkFlow","");
        mRegisterFlow = bundle.getString("registerFlow","");
        mQuestionFlow = bundle.getString("questionFlow","");

        String recipeName = bundle.getString("recipeName","");
        mRecipeTp = (RecipeTp) bundle.getSerializable("recipeTp");
        // Read without a default, so it is null when the launcher did not pass it; only
        // MODIFY_RECIPE uses it.
        mAdviceRecipeFlow = bundle.getString(KEY_ADVICE_RECIPE_FLOW);
        mIsNeedOpPwd = bundle.getBoolean(KEY_NEED_OP_PWD);
        mPwdExemptOption = bundle.getInt(KEY_PWD_EXEMPT_OPTION, 0);
        switch (mTag) {
            //添加开方模板
            case ADD:
                // New template: the name comes from the extras and the bottom button is hidden.
                // The "Recipe" config request picks the diagnosis input mode.
                tvTitle.setText("新建处方模板");
                tvRecipeName.setText(recipeName);
                tvBtn.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
                rlZsContent.setVisibility(View.GONE);
                mRecipeConfigPresenter.getRecipeConfig(mDocFlow,"Recipe");

                break;

            //修改开方模板
            case MODIFY_TEMPLATE:
                // The bottom button shown here takes the default branch of the tv_btn click, which
                // deletes the template. Detail loading needs mRecipeTp from the extras.
                tvTitle.setText("编辑处方模板");
                tvBtn.setVisibility(View.VISIBLE);
                viewDivider.setVisibility(View.VISIBLE);
                rlZsContent.setVisibility(View.GONE);
                mPresenter.getRecipeTpDetail(mDocFlow, mRecipeTp.getTemplateFlow());
                break;

            //复制开方模板
            case COPY:
                // Copy loads the source template's detail, but saving goes through addRecipeTp, so
                // a new template is created under the name from the extras.
                tvTitle.setText("新建处方模板");
                tvBtn.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
                tvRecipeName.setText(recipeName);
                rlZsContent.setVisibility(View.GONE);
                mPresenter.getRecipeTpDetail(mDocFlow, mRecipeTp.getTemplateFlow());
                break;

            //制方
            case MAKE:
                // The passed template is imported at once. The config response arrives later and
                // may then switch the diagnosis input mode again.
                tvTitle.setText("开方给患者");
                tvImport.setText("导入处方");
                llWrapModifyRecipeName.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                tvBtn.setText("确认处方");
                tvBtn.setVisibility(View.VISIBLE);
                tvBtn.setTextColor(ResUtils.getColor(R.color.white));
                viewDivider.setVisibility(View.GONE);
                tvBtn.setBackground(ResUtils.getDrawable(R.drawable.btn_selector_primary));
                rlZsContent.setVisibility(View.VISIBLE);
                if (mRecipeTp!=null) {
                    importRecipeTp(mRecipeTp);
                }
                mRecipeConfigPresenter.getRecipeConfig(mDocFlow,"Recipe");
                break;

            //修改处方
            case MODIFY_RECIPE:
                // The right button becomes the audit-result button. getRecipeDetailSuccess decides
                // whether it is shown.
                tvTitle.setText("开方给患者");
                tvImport.setText("导入处方");
                llWrapModifyRecipeName.setVisibility(View.GONE);
                tvRight.setText("审方结果");
                tvRight.setBackgroundResource(R.drawable.btn_selector_primary_radius);
                tvRight.setTextColor(ResUtils.getColor(R.color.white));
                tvBtn.setText("确认处方");
                tvBtn.setVisibility(View.VISIBLE);
                tvBtn.setTextColor(ResUtils.getColor(R.color.white));
                viewDivider.setVisibility(View.GONE);
                tvBtn.setBackground(ResUtils.getDrawable(R.drawable.btn_selector_primary));
                rlZsContent.setVisibility(View.VISIBLE);
                mPresenter.getRecipeDetail(mDocFlow,mAdviceRecipeFlow);

                break;

            //线下处方编辑（新增就诊人的就诊记录）
            case OFFLINE_RECIPE_ADD:
                // New offline record: an empty request object is created here and filled at submit
                // time. Its config key is "OfflineRecipe" rather than "Recipe".
                tvTitle.setText("开方给患者");
                llOfflineTpUser.setVisibility(View.VISIBLE);
                tvImport.setText("导入处方");
                tvImport.setVisibility(View.VISIBLE);
                llWrapModifyRecipeName.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                tvBtn.setText("确认处方");
                tvBtn.setVisibility(View.VISIBLE);
                tvBtn.setTextColor(ResUtils.getColor(R.color.white));
                viewDivider.setVisibility(View.GONE);
                tvBtn.setBackground(ResUtils.getDrawable(R.drawable.btn_selector_primary));
                mSubmitOfflineRecipeReq = new SubmitOfflineRecipeReq();

                mRecipeConfigPresenter.getRecipeConfig(mDocFlow,"OfflineRecipe");
                break;

            //线下处方信息编辑（修改就诊人的就诊记录）
            case OFFLINE_RECIPE_MODIFY:
                // The offline record is loaded by registerFlow. getOfflineRecipe then shows or
                // hides the submit button based on the record's edit permission.
                tvTitle.setText("处方详情");
                llOfflineTpUser.setVisibility(View.VISIBLE);
                tvImport.setText("导入处方");
                tvImport.setVisibility(View.VISIBLE);
                llWrapModifyRecipeName.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                tvBtn.setText("确认提交");
                tvBtn.setVisibility(View.VISIBLE);
                tvBtn.setTextColor(ResUtils.getColor(R.color.white));
                viewDivider.setVisibility(View.GONE);
                tvBtn.setBackground(ResUtils.getDrawable(R.drawable.btn_selector_primary));
                mSubmitOfflineRecipeReq = new SubmitOfflineRecipeReq();
                mOfflineRecipePresenter.getOfflineRecipe(mRegisterFlow);
                break;

            // The template is not imported straight away; the doctor is asked first.
            case SUPPLEMENT_ILL_HISTORY:
                tvImport.setText("导入处方");
                llWrapModifyRecipeName.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                tvBtn.setText("确认病历及处方");
                tvBtn.setVisibility(View.VISIBLE);
                tvBtn.setTextColor(ResUtils.getColor(R.color.white));
                viewDivider.setVisibility(View.GONE);
                tvBtn.setBackground(ResUtils.getDrawable(R.drawable.btn_selector_primary));
                rlZsContent.setVisibility(View.VISIBLE);
                tvMedLable.setText("药品(可选)");
                tvTitle.setText("写病历开处方");
                if (mRecipeTp!=null) {
                    showImportMrAlert();
                }

                mRecipeConfigPresenter.getRecipeConfig(mDocFlow,"Recipe");
                break;
        }
    }

    /**
     * The alert cannot be cancelled, so the doctor must choose. Declining leaves the form empty;
     * accepting runs importRecipeTp with the launch template.
     */
    private void showImportMrAlert() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(ResUtils.getText(R.string.str_tip))
                .setMessage("导入上次在线复诊病历?")
                .setNegativeButton(ResUtils.getText(R.string.str_not_import),null)
                .setPositiveButton(ResUtils.getText(R.string.str_go_import), (di, i) -> {
                    importRecipeTp(mRecipeTp);
                })
                .show();
    }

    @Override
    public void initListener() {

        // Delete and modify taps on rows both go to onItemClick, told apart by its tag argument.
        sll.setonErrorRefreshListener(this);
        mDataAdapter.setOnDeleteItemClickListener(this);
        mDataAdapter.setOnModifyItemClickListener(this);

    }

    @Override
    public void getRecipeTpDetailSuccess(RecipeTpDetailRespEntity entity) {
        // A null response leaves the form untouched.
        if (entity == null) return;
        etYz.setText(StringUtils.strSafe(entity.getYz()));

        mRecipeTpFlow = entity.getTemplateFlow();
        if (mTag==MODIFY_TEMPLATE) {//修改处方模板需要给处方模板名字赋值
            tvRecipeName.setText(entity.getTemplateTitle());
        }

        // Medicines come from the template passed at launch, not from the detail response.
        // mMedItemList now refers to that template's list.
        mMedItemList = mRecipeTp.getMedItemList();
        mDataAdapter.setDataList(mMedItemList);

        // Diagnoses, free text and input mode come from the response; the name is set only when
        // editing, so a copy keeps the typed name.
        etZdInput.setText(StringUtils.strSafe(entity.getInputZd()));
        mZDs = entity.getZds();
        setZdsData();
        setZdInputView(entity.getInputMod());
    }

    @Override
    public void addRecipeTpSuccess() {
        // Re-enables the bottom button in case it was disabled, then sends event 65289 and closes.
        tvBtn.setEnabled(true);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));

        EventBusUtils.sendEvent(new BaseEvent(65289));
        finish();
    }

    @Override
    public void addRecipeTpFail() {
        // Failure only restores the button, so the form stays as typed for another attempt.
        tvBtn.setEnabled(true);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));
    }

    @Override
    public void modRecipeTpSuccess(RecipeTpDetailRespEntity entity) {
        tvBtn.setEnabled(true);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));
        // Only MODIFY_TEMPLATE closes on success; in other modes the screen stays open.
        if (mTag == MODIFY_TEMPLATE) {
            EventBusUtils.sendEvent(new BaseEvent(65289));
            finish();
        }

    }

    @Override
    public void modRecipeTpFail() {
        tvBtn.setEnabled(true);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));
    }

    @Override
    public void deleteRecipeTpSuccess() {
        // Re-enables the button that the delete branch disabled, sends 65289 and closes.
        tvBtn.setEnabled(true);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));

        EventBusUtils.sendEvent(new BaseEvent(65289));
        finish();
    }

    @Override
    public void deleteRecipeTpFail() {
        tvBtn.setEnabled(true);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));
    }

    /**
     * 处方开出成功
     */
    @Override
    public void submitRecipeSuccess() {
        // Sends 1044499, the same code modRecipeSuccess sends, then closes.
        tvBtn.setEnabled(true);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));

        EventBusUtils.sendEvent(new BaseEvent(1044499));
        finish();
    }

    /**
     * 处方开出失败
     */
    @Override
    public void submitRecipeFail() {
        // The button comes back so the doctor can resubmit; the fields are kept.
        tvBtn.setEnabled(true);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));
    }

    @Override
    public void getRecipeDetailSuccess(RecipeDetailRespEntity entity) {
        // Kept so the audit-result dialog can show the result name and content.
        this.mRecipeDetail = entity;
        //状态为已通过或者已驳回，则显示审方结果
        String auditResultId = entity.getAuditResultId();
        // The audit button is shown only for "Passed" or "Rejected"; any other status hides it.
        if ("Passed".equals(auditResultId)||"Rejected".equals(auditResultId)){
            tvRight.setVisibility(View.VISIBLE);
        }else {
            tvRight.setVisibility(View.GONE);
        }

        etZs.setText(StringUtils.strSafe(entity.getZs()));
        etYz.setText(StringUtils.strSafe(entity.getYz()));

        // Each AdviceCommom is wrapped in a MedItemList row, replacing any existing rows so a
        // reload does not duplicate them.
        List<AdviceCommom> advices = entity.getMedItemList();
        if (mMedItemList==null){
            mMedItemList = new ArrayList<>();
        }else {
            mMedItemList.clear();
        }
        for (AdviceCommom am:advices){
            mMedItemList.add(new MedItemList(am));
        }

        mDataAdapter.setDataList(mMedItemList);

        mZDs = entity.getZds();

        // The text diagnosis is set before the list and input mode are applied.
        etZdInput.setText(StringUtils.strSafe(entity.getInputZd()));
        setZdsData();
        setZdInputView(entity.getInputMod());


    }

    /**
     * 修改处方成功
     */
    @Override
    public void modRecipeSuccess() {
        // Same success handling as submitRecipeSuccess: restore the button, send 1044499 and
        // close.
        tvBtn.setEnabled(true);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));

        EventBusUtils.sendEvent(new BaseEvent(1044499));
        finish();
    }

    /**
     * 修改处方失败
     */
    @Override
    public void modRecipeFail() {
        tvBtn.setEnabled(true);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));
    }

    @Override
    public void getOfflineRecipe(OfflineRecipeDetailRespEntity entity) {

        // Storing the record's registerFlow makes the next submit edit this record instead of
        // creating a new one.
        mSubmitOfflineRecipeReq.setRegisterFlow(entity.getRegisterFlow());

        etUserName.setText(entity.getPatientLinkName());
        tvUserSex.setText(entity.getPatientLinkGender());
        etZdInput.setText(entity.getZd());
        etYz.setText(entity.getYz());

        etZs.setText(entity.getZs());

        if (mMedItemList==null) {
            mMedItemList = new ArrayList<>();
        }else {
            mMedItemList.clear();
        }
        // A null or empty medicine list leaves the table empty after the clear above.
        List<MedItemList> medItemList = entity.getMedItemList();
        if (CollectionUtils.isNotEmpty(medItemList)){
            mMedItemList.addAll(medItemList);
        }

        mDataAdapter.setDataList(mMedItemList);

        //线下处方的修改权限
        if (StringUtils.equals(entity.getIfEdit(),"Y")){
            tvBtn.setVisibility(View.VISIBLE);
        }else {
            tvBtn.setVisibility(View.GONE);
        }

        setZdInputView(entity.getInputMod());
    }

    /**
     * 提交线下处方成功，随后获取处方二维码
     */
    @Override
    public void submitOfflineRecipe(SubmitOfflineRecipeResp resp) {
        // The first step of a two-step flow. The returned registerFlow is saved for any resubmit,
        // then the QR code is requested; getRecipeQr shows it.
        tvBtn.setEnabled(true);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));

        mSubmitOfflineRecipeReq.setRegisterFlow(resp.getRegisterFlow());
        mOfflineRecipePresenter.getRecipeQr(resp.getRegisterFlow());

    }

    @Override
    public void submitOfflineRecipeFail() {
        tvBtn.setEnabled(true);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));
    }

    @Override
    public void launchVisitDetail() {

        // Opens the visit detail for this consultation with the fixed arguments 1 and "", then
        // closes this screen.
        VisitDetailActivity.launch(RecipeTpDetailActivity.this,1,"",mQuestionFlow);


        finish();
    }

    @Override
    public void onItemClick(View view, int position, int tag) {
        // The row is looked up in the adapter's list. Tag 1 opens the edit dialog and tag 2
        // deletes the row; other tags only perform the lookup.
        List<MedItemList> dataList = mDataAdapter.getDataList();
        MedItemList item = dataList.get(position);
        AdviceCommom medItemModel = item.getMedItemModel();
        switch (tag) {
            //修改
            case 1:
                // The saved index is where receiveEvent's modify branch later writes the edited
                // values.
                mModifyPosition = position;
                MedSelectDialogFragment
                        .newInstance(MedSelectDialogFragment.MODE_MODIFY_TEMPLATE, medItemModel, null)
                        .show(getSupportFragmentManager(), MedSelectDialogFragment.class.getSimpleName());

                break;
            //删除
            case 2:
                // The row is removed from both mMedItemList and the adapter.
                mMedItemList.remove(position);
                mDataAdapter.remove(position);
                break;
        }

    }

    @OnClick({R.id.ibtn_import_zd, R.id.ibtn_import_zs, R.id.ibtn_left, R.id.tv_add_med, R.id.tv_right, R.id.tv_btn, R.id.tv_import, R.id.tv_recipe_tp_modify, R.id.tv_user_sex})
    @Override
    public void onClick(View view) {
        // The instrumentation enter call must be paired with onClickEventExit, so every early
        // return below calls the exit first.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            //选择诊断
            case R.id.ibtn_import_zd:
                // The current mZDs is passed to the diagnosis picker.
                DiagSelectActivity.launch(this, mZDs);
                break;

            // 选择主诉
            case R.id.ibtn_import_zs:

                ChatTpActivity.launch(this, 2, "Zs");

                break;

            //返回
            case R.id.ibtn_left:
                finish();
                break;

            //添加药品
            case R.id.tv_add_med:
                // The patient and current mode are passed to the medicine picker.
                MedicineSelectActivty.launch(this,mPatientLinkFlow,mTag);
                break;

            //右按钮功能
            case R.id.tv_right:
                if (mTag == MODIFY_RECIPE) {
                    // Only MODIFY_RECIPE uses the right button for the audit result. In other
                    // modes where it is visible, it saves the template. Before the recipe detail
                    // has arrived there is no result, so the tap does nothing.
                    if (mRecipeDetail == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Dialog text is the audit result name, a line break, then the audit content.
                    String auditResult = mRecipeDetail.getAuditResultName() + "\n" + mRecipeDetail.getAuditResultContent();
                    new AlertDialog.Builder(this)
                            .setTitle("审核结果")
                            .setMessage(auditResult)
                            .setPositiveButton("确认", null)
                            .show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Template save checks only that a diagnosis is filled in; an empty medicine list
                // is sent as an empty array.
                String zdInput = StringUtils.getEditText(etZdInput);
                String yz = StringUtils.getEditText(etYz);

                if (zdIsEmpty()) {
                    toast("请至少选择一个ICD-10编码的诊断");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }


                // The template title is taken from the name row, which the rename dialog can
                // change.
                RecipeTpReqParam recipeTpReqParam = new RecipeTpReqParam();
                List<MedItemReqParam> medList = getMedListForReq();
                recipeTpReqParam.setMedItemList(medList);
                recipeTpReqParam.setDoctorFlow(mDocFlow);
                recipeTpReqParam.setTemplateTitle(StringUtils.getTextView(tvRecipeName));
                recipeTpReqParam.setInputZd(zdInput);
                recipeTpReqParam.setYz(yz);
                if (mZDs!=null) {
                    recipeTpReqParam.setZds(mZDs);
                }


                // Only the three template modes send a request; in any other mode a tap reaches
                // this point without submitting.
                switch (mTag) {
                    case ADD:
                    case COPY:
                        mPresenter.addRecipeTp(recipeTpReqParam);

                        break;

                    case MODIFY_TEMPLATE:
                        recipeTpReqParam.setTemplateFlow(mRecipeTpFlow);

                        mPresenter.modRecipeTp(recipeTpReqParam);
                        break;
                }

                break;

            //确认提交(删除)
            case R.id.tv_btn:
                String userName = StringUtils.getEditText(etUserName);
                String userSex = StringUtils.getTextView(tvUserSex);
                String zd = StringUtils.getEditText(etZd);
                yz = StringUtils.getEditText(etYz);

                // Every patient mode checks in the same order: a non-empty complaint, then a
                // non-empty diagnosis as zdIsEmpty defines it.
                switch (mTag){
                    case SUPPLEMENT_ILL_HISTORY:
                    case MAKE:{
                        String zs = StringUtils.getEditText(etZs);
                        if (StringUtils.isEmpty(zs)) {
                            toast("主诉不能为空");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if (zdIsEmpty()) {
                            toast("请至少选择一个ICD-10编码的诊断");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // The supplement mode passes MAKE, so both modes build the same submit
                        // request. The launch flag alone decides whether a password is asked for.
                        if (mIsNeedOpPwd) {
                            showInputPwdDialog(MAKE);
                        } else{
                            submitRecipeOperation(MAKE, "", -1);
                        }
                        break;
                    }

                    case MODIFY_RECIPE:{
                        String zs = StringUtils.getEditText(etZs);
                        if (StringUtils.isEmpty(zs)) {
                            toast("主诉不能为空");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if (zdIsEmpty()) {
                            toast("请至少选择一个ICD-10编码的诊断");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // Same checks as MAKE; the result goes to the modify request for
                        // mAdviceRecipeFlow.
                        if (mIsNeedOpPwd) {
                            showInputPwdDialog(MODIFY_RECIPE);
                        } else{
                            submitRecipeOperation(MODIFY_RECIPE, "", -1);
                        }
                        break;
                    }

                    case OFFLINE_RECIPE_ADD:
                    case OFFLINE_RECIPE_MODIFY:{
                        String zs = StringUtils.getEditText(etZs);
                        if (StringUtils.isEmpty(zs)) {
                            toast("主诉不能为空");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if (zdIsEmpty()) {
                            toast("请至少选择一个ICD-10编码的诊断");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // Offline modes ask the server whether a password is needed. The button
                        // stays disabled until judgeHasOpPasswordSuccess or judgeHasOpPasswordFail
                        // re-enables it.
                        tvBtn.setEnabled(false);
                        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.color_dark_gray));
                        mOpPwdPresenter.judgeHasOpPassword(mDocFlow, mTag, "");
                        break;
                    }

                    default:
                        //屏蔽连续点击
                        RecipeTpReqParam deleteReqParam = new RecipeTpReqParam();
                        // Reached in ADD, COPY and MODIFY_TEMPLATE. Only MODIFY_TEMPLATE shows
                        // this button; it deletes the template loaded into mRecipeTpFlow.
                        deleteReqParam.setDoctorFlow(mDocFlow);
                        deleteReqParam.setTemplateFlow(mRecipeTpFlow);
                        tvBtn.setEnabled(false);
                        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.color_dark_gray));

                        mPresenter.deleteRecipeTp(deleteReqParam);
                        break;
                }


                break;

            //导入处方
            case R.id.tv_import:
                // Template-building and offline modes open the template list for copying. Patient
                // modes open the prescription picker for this patient. Template editing opens the
                // template list in modify use.
                switch (mTag) {
                    case ADD:
                    case COPY:
                    case OFFLINE_RECIPE_ADD:
                    case OFFLINE_RECIPE_MODIFY:
                        RecipeTpActivity.launch(this, RecipeTpActivity.TP_USE_COPY, mRecipeTpFlow);
                        break;

                    case MAKE:
                    case SUPPLEMENT_ILL_HISTORY:
                    case MODIFY_RECIPE:
                        RecipeSelectActivity.launch(this, mPatientLinkFlow, mRecipeTpFlow);
                        break;

                    case MODIFY_TEMPLATE:
                        RecipeTpActivity.launch(this, RecipeTpActivity.TP_USE_MODIFY, mRecipeTpFlow);
                        break;
                }
                break;

            //修改处方名称
            case R.id.tv_recipe_tp_modify:
                // Opens the rename dialog; the new name is only shown until the template is saved.
                showAddDialog();
                break;

            //线下处方选择性别
            case R.id.tv_user_sex:
                // The keyboard is hidden first so the sex picker is not covered.
                hideKeyboard(tvUserSex);
                PickerUtils.selectSex(this, StringUtils.getTextView(tvUserSex), sex -> {
                    tvUserSex.setText(sex);
                });
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void verifyOpPasswordSuccess(boolean isPasswordCorrect, int tag) {
        if (!isPasswordCorrect) {
            tvBtn.setEnabled(true);
            tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("开方密码不正确，请重新输入。")
                    .setNegativeButton("帮助中心", (di, i) -> {
                        WebViewActivity.launch(this, ApiService.HELPCENTER);
                        if (mVerificationCodeView!=null) {
                            mVerificationCodeView.clearInput();
                        }

                    })
                    .setPositiveButton("重新输入", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            if (mVerificationCodeView!=null) {
                                mVerificationCodeView.clearInput();
                            }
                        }
                    })
                    .show();
            return;
        }

        // On success the secure flag is cleared and the dialog closed before submitting. Its
        // dismiss listener is removed first, so the button stays disabled while the submit runs.
        if (mInputOpPwdDialog!=null && mInputOpPwdDialog.isShowing()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            mInputOpPwdDialog.setOnDismissListener(null);
            mInputOpPwdDialog.dismiss();
        }
        // The code is read again from the view and encrypted the same way as in the finish
        // listener before being sent with the submit.
        String code = mVerificationCodeView.getResult();
        String codeEn = EncryptionUtils.encryptToBase64(code, "YOUR_OP_PWD_KEY");

        // Starts from the launch option; a checked radio button overrides it. For example,
        // launched with 2 and "today" checked, the submit sends 1. With nothing checked, 2 is
        // kept.
        int densityOption = mPwdExemptOption;

        int checkedRadioButtonId = mPwdExemptOptionRadioGroup.getCheckedRadioButtonId();
        switch (checkedRadioButtonId) {
            case R.id.rb_exempt_never:
                densityOption = 0;
                break;

            case R.id.rb_exempt_today:
                densityOption = 1;
                break;

            case R.id.rb_exempt_week:
                densityOption = 2;
                break;

            case R.id.rb_exempt_month:
                densityOption = 3;
                break;

        }
        LogUtils.d(TAG, "verifyOpPasswordSuccess: option " + densityOption);
        // tag is the operation the password dialog was opened for, passed through the verify
        // request.
        submitRecipeOperation(tag, codeEn, densityOption);


    }

    /**
     * This screen never saves a password, so the callback does nothing.
     */
    @Override
    public void saveOpPasswordSuccess() {

    }

    /**
     * The button is re-enabled first because the offline submit path disabled it before asking.
     * There are three outcomes. If a password is required but not set, the doctor is sent to set
     * one and nothing is submitted. If it is required and set, the input dialog opens for the
     * echoed tag (the operation). If it is not required, the prescription is submitted at once for
     * mTag with an empty password and option -1.
     */
    @Override
    public void judgeHasOpPasswordSuccess(int tag, boolean hasOpPassword, boolean opPasswordRequired, int opPasswordTag, String densityTip) {
        tvBtn.setEnabled(true);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));
        if (opPasswordRequired && !hasOpPassword) {
            //没有设置密码
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("为保障您的账户安全。请到“个人中心”-“安全中心”，设置开方密码后再开方！")
                    .setNegativeButton("暂不开方", null)
                    .setPositiveButton("去设置", (di, i) -> {
                        // Opens password setup with true; this submit is dropped, and the doctor
                        // must tap submit again afterwards.
                        RecipePwdSettingActivity.start(this,true);
                    })
                    .show();
        }else if (opPasswordRequired) {
            showInputPwdDialog(tag);
        } else{
            //无需开方密码，直接开方
            submitRecipeOperation(mTag,"",-1);
        }
    }

    @Override
    public void judgeHasOpPasswordFail() {
        tvBtn.setEnabled(true);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));
    }

    /**
     * 获取缺省诊断方式
     */
    @Override
    public void getRecipeConfig(RecipeConfig recipeConfig) {
        // A null config keeps the current diagnosis layout. An empty input mode is ignored inside
        // setZdInputView.
        if (recipeConfig==null){
            return;
        }
        String inputMod = recipeConfig.getInputMod();
        setZdInputView(inputMod);
    }

    /**
     * 显示输入密码弹窗
     * @param tag 开方标签
     */
    private void showInputPwdDialog(int tag) {
        // FLAG_SECURE blocks screenshots and screen capture while the password is shown. The
        // dismiss listener clears it, and so does the success path in verifyOpPasswordSuccess.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // The button is disabled while the dialog is open; the dismiss listener re-enables it if
        // the doctor closes the dialog without a correct password.
        tvBtn.setEnabled(false);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.color_dark_gray));

        mInputOpPwdDialog = new AlertDialog.Builder(this).create();
        mInputOpPwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                tvBtn.setEnabled(true);
                tvBtn.setBackgroundColor(ResUtils.getColor(R.color.colorPrimary));
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        });
        View view = View.inflate(this, R.layout.view_virify_code_dialog, null);
        TextView tvSendVerify = view.findViewById(R.id.tv_send_verify);
        // The shared code-dialog layout also has an SMS send control, which the password prompt
        // hides.
        tvSendVerify.setVisibility(View.GONE);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("开方验证");
        TextView tvDialogHint = view.findViewById(R.id.tv_dialog_hint);
        tvDialogHint.setText("输入开方密码：");
        mPwdExemptOptionRadioGroup = view.findViewById(R.id.rg_pwd_exempt_option);
        mPwdExemptOptionRadioGroup.setVisibility(View.VISIBLE);
        RadioButton rbNever = view.findViewById(R.id.rb_exempt_never);
        RadioButton rbToday = view.findViewById(R.id.rb_exempt_today);
        RadioButton rbWeek = view.findViewById(R.id.rb_exempt_week);
        RadioButton rbMonth = view.findViewById(R.id.rb_exempt_month);

        // Preselects the exemption radio for options 0 to 3; any other value leaves none checked.
        switch (mPwdExemptOption) {
            case 0:
                rbNever.setChecked(true);
                break;

            case 1:
                rbToday.setChecked(true);
                break;

            case 2:
                rbWeek.setChecked(true);
                break;

            case 3:
                rbMonth.setChecked(true);
                break;

        }



        mVerificationCodeView = view.findViewById(R.id.verification_view);
        // Runs when all code boxes are filled. The code is encrypted and verified, and the tag
        // captured here comes back in verifyOpPasswordSuccess.
        mVerificationCodeView.setOnCodeFinishListener(content -> {
            LogUtils.d(TAG, "onComplete");
            String codeEn = EncryptionUtils.encryptToBase64(content, "YOUR_OP_PWD_KEY");
            tvBtn.setEnabled(false);
            tvBtn.setBackgroundColor(ResUtils.getColor(R.color.color_dark_gray));
            mOpPwdPresenter.verifyOpPassword(new VerifyOpPasswordReqParam(mDocFlow, codeEn), tag);
        });


        mInputOpPwdDialog.setView(view);
        mInputOpPwdDialog.show();
        // Size and keyboard mode are applied after show() on the dialog's own window; wrap-content
        // keeps it small enough to stay above the keyboard.
        WindowManager.LayoutParams params = mInputOpPwdDialog.getWindow().getAttributes();
        //设置为内容适配，防止软键盘盖住dialog
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mInputOpPwdDialog.getWindow().setAttributes(params);
        mInputOpPwdDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 处方操作
     * @param tag 4、8：开方给患者，5：修改处方，6、7：线下处方
     */
    private void submitRecipeOperation(int tag, String opPassword, int option) {

        // Disables the button for the whole request. The matching success or failure callback
        // restores it. An option below 0 means no exemption choice was made, so the density option
        // field is not set. The no-password paths pass -1 and the verified path passes 0 to 3.
        tvBtn.setEnabled(false);
        tvBtn.setBackgroundColor(ResUtils.getColor(R.color.color_dark_gray));

        String zdInput = StringUtils.getEditText(etZdInput);
        String yz = StringUtils.getEditText(etYz);

        String zs = StringUtils.getEditText(etZs);
        String illHistory = StringUtils.getEditText(etIllHistory);
        switch (tag) {
            case MAKE:
            case SUPPLEMENT_ILL_HISTORY:
                // The online submit ties the prescription to the consultation through
                // mQuestionFlow and includes the selected diagnoses when mZDs is not null.
                SubmitRecipeReqParam submitRecipeReqParam = new SubmitRecipeReqParam();
                submitRecipeReqParam.setYz(yz);
                submitRecipeReqParam.setInputZd(zdInput);
                submitRecipeReqParam.setZs(zs);
                submitRecipeReqParam.setIllHistory(illHistory);
                submitRecipeReqParam.setDoctorFlow(mDocFlow);
                submitRecipeReqParam.setQuestionFlow(mQuestionFlow);
                List<MedItemReqParam> medList = this.getMedListForReq();
                submitRecipeReqParam.setMedItemList(medList);
                submitRecipeReqParam.setOpPasswrod(opPassword);
                if (option >= 0) {
                    submitRecipeReqParam.setDensityOption(option);
                }

                if (mZDs!=null) {
                    submitRecipeReqParam.setZds(mZDs);
                }

                mPresenter.submitRecipe(submitRecipeReqParam);

                break;
            case MODIFY_RECIPE:
                // The modify request edits the prescription identified by mAdviceRecipeFlow with
                // the same fields as the online submit.
                ModRecipeReqParam modRecipeReqParam = new ModRecipeReqParam();
                modRecipeReqParam.setAdviceRecipeFlow(mAdviceRecipeFlow);
                modRecipeReqParam.setDoctorFlow(mDocFlow);
                modRecipeReqParam.setMedItemList(getMedListForReq());
                modRecipeReqParam.setYz(yz);
                modRecipeReqParam.setInputZd(zdInput);
                modRecipeReqParam.setZs(zs);
                modRecipeReqParam.setIllHistory(illHistory);
                modRecipeReqParam.setOpPasswrod(opPassword);
                if (option >= 0) {
                    modRecipeReqParam.setDensityOption(option);
                }
                if (mZDs!=null) {
                    modRecipeReqParam.setZds(mZDs);
                }
                mPresenter.modRecipe(modRecipeReqParam);
                break;

            case OFFLINE_RECIPE_ADD:
            case OFFLINE_RECIPE_MODIFY:
                // The offline request sends only the free-text diagnosis and the patient name and
                // gender; the diagnosis list and illness history are not included.
                mSubmitOfflineRecipeReq.setDoctorFlow(mDocFlow);
                mSubmitOfflineRecipeReq.setMedItemList(getMedListForReq());
                mSubmitOfflineRecipeReq.setPatientLinkName(StringUtils.getEditText(etUserName));
                mSubmitOfflineRecipeReq.setPatientLinkGender(StringUtils.getTextView(tvUserSex));
                mSubmitOfflineRecipeReq.setYz(yz);
                mSubmitOfflineRecipeReq.setZd(zdInput);
                mSubmitOfflineRecipeReq.setZs(zs);

                mSubmitOfflineRecipeReq.setOpPasswrod(opPassword);
                if (option >= 0) {
                    mSubmitOfflineRecipeReq.setDensityOption(option);
                }

                mOfflineRecipePresenter.submitOfflineRecipe(mSubmitOfflineRecipeReq);
                break;
        }

    }

    /**
     * 获取提交的药品数据
     */
    private List<MedItemReqParam> getMedListForReq() {
        // Maps each adapter row to a request item holding frequency, dose, route, item id, total
        // amount and unit, and price. A null or empty adapter list gives an empty list, never
        // null.
        List<MedItemList> dataList = mDataAdapter.getDataList();
        List<MedItemReqParam> medList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(dataList)) {
            for (MedItemList item:dataList) {

                AdviceCommom medItemModel = item.getMedItemModel();
                MedItemReqParam medItem = new MedItemReqParam();

                medItem.setAdviceFreqId(medItemModel.getAdviceFreqId());
                medItem.setDoseAmount(medItemModel.getDoseAmount());
                medItem.setDosingRouteId(medItemModel.getDosingRouteId());
                medItem.setItemFlow(medItemModel.getItemFlow());
                medItem.setTotalAmount(medItemModel.getTotalAmount());
                medItem.setTotalUnitId(medItemModel.getTotalUnitId());
                medItem.setTotalUnitName(medItemModel.getTotalUnitName());
                medItem.setUsePrice(medItemModel.getUsePrice());
                medList.add(medItem);
            }
        }
        return medList;
    }

    /**
     * 弹出修改处方模板的名字输入弹窗
     */
    public void showAddDialog() {
        // The input is prefilled with the current name and capped at 15 characters. An empty entry
        // shows a toast and keeps the dialog open; confirm only changes the label.
        View view = View.inflate(this, R.layout.view_dialog_common_bottom_input, null);
        TextView tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        EditTextCountView etcvMsg = view.findViewById(R.id.etcv_msg);
        TextView tvDialogConfirm = view.findViewById(R.id.btn_dialog_confirm);
        ImageButton ibtnDialogCancel = view.findViewById(R.id.ibtn_dialog_cancel);

        tvDialogTitle.setText("给处方模板取个名字");
        etcvMsg.setEtText(StringUtils.getTextView(tvRecipeName));
        etcvMsg.setLength(15);

        mBottomAddDialog = new BottomDialog(this, view);
        mBottomAddDialog.show();

        tvDialogConfirm.setOnClickListener(v -> {
            String msg = etcvMsg.getText();
            if (StringUtils.isEmpty(msg)) {
                toast(ResUtils.getText(R.string.str_input_notnull));
                return;
            }
            tvRecipeName.setText(msg);
            mBottomAddDialog.dismiss();
        });

        ibtnDialogCancel.setOnClickListener(v -> {
            mBottomAddDialog.dismiss();
        });
    }

    /**
     * 构建一个二维码弹窗
     */
    public void showRecipeQrDialog(RecipeQrResp recipeQr) {
        // Shows "(空)" for an empty name or gender. The dialog cannot be cancelled. Modify just
        // closes it so the form can be edited and resubmitted. OK sends 1044500 with 1 and
        // 1044516, then closes the screen.
        View view = View.inflate(this, R.layout.view_dialog_recipe_qr, null);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvSex = view.findViewById(R.id.tv_sex);
        ImageView ivQrCode = view.findViewById(R.id.iv_qr_code);
        TextView tvBtnModify = view.findViewById(R.id.tv_btn_modify);
        TextView tvBtnOk = view.findViewById(R.id.tv_btn_ok);

        CharSequence nameInfo = TextViewUtils.getKeyValueInfoSpan(this, "就诊人姓名", StringUtils.isEmptyDefaultValue(recipeQr.getPatientLinkName(), "(空)"));
        tvName.setText(nameInfo);

        CharSequence sexInfo = TextViewUtils.getKeyValueInfoSpan(this, "就诊人性别", StringUtils.isEmptyDefaultValue(recipeQr.getPatientLinkGender(), "(空)"));
        tvSex.setText(sexInfo);

        ImageLoadUtils.loadImage(this, recipeQr.getRecipeQrUrl(), ivQrCode, R.color.color_gray_transparent);

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .show();


        tvBtnModify.setOnClickListener(v -> {
            alertDialog.dismiss();

        });

        tvBtnOk.setOnClickListener(v -> {
            alertDialog.dismiss();

            EventBusUtils.sendEvent(new BaseEvent(1044500,1));
            EventBusUtils.sendEvent(new BaseEvent(1044516));//刷新处方列表
            finish();
        });
    }

    /**
     * Every mode but MODIFY_RECIPE reloads the template and needs mRecipeTp.
     */
    @Override
    public void onErrorRefresh() {
        // Retry repeats the first load: recipe detail for MODIFY_RECIPE, otherwise the template
        // detail.
        if (mTag == MODIFY_RECIPE) {
            mPresenter.getRecipeDetail(mDocFlow,mAdviceRecipeFlow);
        } else {
            mPresenter.getRecipeTpDetail(mDocFlow, mRecipeTp.getTemplateFlow());
        }
    }

    @Override
    public void showEmptyPage() {
        sll.showEmpty();
    }

    @Override
    public void showLoadingPage() {
        sll.showLoading();
    }

    @Override
    public void showSucessPage() {
        sll.showSuccess();
    }

    @Override
    public void showErrorPage() {
        sll.showError();
    }

    @Override
    public void showNetWorkErrorPage() {
        sll.showNoNetwork();
    }

    @Override
    public void getRecipeQr(RecipeQrResp resp) {
        showRecipeQrDialog(resp);
    }

    @Override
    public void closeDensityFreeSuccess() {

    }

    @Override
    public void getDensityFreeSuccess(GetDensityFreeRespEntity entity) {

    }

    @Override
    public void getOpPasswordSmsSuccess(int tag) {

    }

    @Override
    public void getRecipeTpListSuccess(RecipeTpListRespEntity entity, int code) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void refreshComplete() {

    }

    /**
     * 设置诊断方式，手动输入，诊断列表或同时存在
     */
    private void setZdInputView(String type) {
        // An empty type leaves the current layout. "Input" shows only the text row and makes the
        // divider visible. "Select" shows only the list row. "Both" shows both rows and makes the
        // divider invisible. Unknown strings change nothing.
        if (StringUtils.isEmpty(type)){
            return;
        }
        switch (type) {

            //输入诊断
            case "Input":
                rlZdSelect.setVisibility(View.GONE);
                viewDividerZdSelect.setVisibility(View.VISIBLE);
                rlZdInput.setVisibility(View.VISIBLE);
                tvZdInputLable.setVisibility(View.VISIBLE);
                break;

            //选择诊断
            case "Select":
                rlZdSelect.setVisibility(View.VISIBLE);
                rlZdInput.setVisibility(View.GONE);
                break;

            //诊断输入和选择都存在
            case "Both":
                rlZdInput.setVisibility(View.VISIBLE);
                rlZdSelect.setVisibility(View.VISIBLE);
                viewDividerZdSelect.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 判断诊断窗口是否为空
     */
    private boolean zdIsEmpty() {

        // Decides from visibility which field must be filled. In text-only mode the text is
        // required, in list-only mode the list is required, and in "Both" either one is enough.
        // For example, "Both" with an empty list and text "fever" is not empty. If no branch
        // matches, it returns false and validation passes.
        String zdSelected = StringUtils.getEditText(etZd);
        String zdInput = StringUtils.getEditText(etZdInput);
        if (rlZdInput.getVisibility() == View.VISIBLE &&
                viewDividerZdSelect.getVisibility()==View.VISIBLE
        ) {

            return StringUtils.isEmpty(zdInput);
        }else if (rlZdSelect.getVisibility() == View.VISIBLE &&
                rlZdInput.getVisibility()==View.GONE){

            return StringUtils.isEmpty(zdSelected);
        }else if (rlZdSelect.getVisibility() == View.VISIBLE &&
                rlZdInput.getVisibility()==View.VISIBLE) {

            return StringUtils.isEmpty(zdSelected) &&StringUtils.isEmpty(zdInput);
        }
        return false;
    }

    private void setZdsData(){
        // An empty mZDs leaves etZd unchanged; receiveEvent clears the field itself. Names are
        // joined with a full-width semicolon, so two diagnoses A and B show as "A；B".
        if (CollectionUtils.isEmpty(mZDs)) {
            return;
        }
        ArrayList<String> temp = new ArrayList<>();
        for (ZD zd:mZDs){
            temp.add(zd.getDiagName());
        }
        etZd.setText(StringUtils.strJoin(temp,"；"));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class's creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the instrumentation before normal handling; back still works
        // as usual.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override brackets the super call with instrumentation begin and end
        // hooks; nothing else changes.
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
