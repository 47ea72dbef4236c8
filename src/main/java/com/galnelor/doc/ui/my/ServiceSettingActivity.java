/*
 * Drives a doctor's service-settings screen: it loads consultation, follow-up visit and offline
 * clinic settings through the presenter, shows them in rows and switches, and collects edits into
 * one shared save request. initData starts the load, and each successful load rebuilds
 * mSettingReqParam from the server values. After that, switches and the bottom edit dialog write
 * into it and set isModify, and the save button (or the back prompt) hands it to the presenter. A
 * separate list holds follow-up question bundles: new rows are checked against the first row
 * before being added, a row is deleted when tapped, and the list is reloaded from the presenter
 * after every add or delete. After a successful save, an operation-password check runs, and its
 * result can send the user to the password screen.
 */
package com.galnelor.doc.ui.my;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.galnelor.doc.R;
import com.galnelor.doc.adapter.ServiceSettingDataAdapter;
import com.galnelor.doc.base.BaseEvent;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.entity.request.SaveServiceSettingReqParam;
import com.galnelor.doc.entity.response.GetDensityFreeRespEntity;
import com.galnelor.doc.entity.response.ServiceSettingRespEntity;
import com.galnelor.doc.entity.response.VisitQuestionSettingsRespEntity;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.interfaces.contract.OpPwdContract;
import com.galnelor.doc.interfaces.contract.ServiceSettingContract;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.presenter.OpPwdPresenter;
import com.galnelor.doc.presenter.ServiceSettingPresenter;
import com.galnelor.doc.util.EventBusUtils;
import com.galnelor.doc.util.LogUtils;
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.util.StringUtils;
import com.galnelor.doc.widget.AmountView;
import com.galnelor.doc.widget.BottomDialog;
import com.galnelor.doc.widget.StateLinearLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

//服务设置
public class ServiceSettingActivity extends BaseMvpActivity<ServiceSettingContract.Presenter>
        implements ServiceSettingContract.View, StateLinearLayout.onErrorRefreshListener, OpPwdContract.View, OnItemClickListener, OnLoadMoreListener {
    /**
     * Log tag, used only by the debug line in the dialog's confirm handler.
     */
    private static final String TAG = "TAGServiceSettingActivity";
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.ibtn_left)
    ImageButton ibtnLeft;
    @BindView(R.id.ibtn_right)
    ImageButton ibtnRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.rl_charityvisit_price)
    RelativeLayout rlCharityVisitPrice;
    @BindView(R.id.rl_charityvisit_person)
    RelativeLayout rlCharityVisitPerson;
    @BindView(R.id.rl_visit_price)
    RelativeLayout rlVisitPrice;
    @BindView(R.id.sc_charity)
    SwitchCompat scCharity;
    @BindView(R.id.tv_charity_price)
    TextView tvCharityPrice;
    @BindView(R.id.tv_charity_person)
    TextView tvCharityPerson;
    @BindView(R.id.rl_charity_price)
    RelativeLayout rlCharityPrice;
    @BindView(R.id.rl_charity_person)
    RelativeLayout rlCharityPerson;
    @BindView(R.id.tv_charity_msglimit)
    TextView tvCharityMsglimit;
    @BindView(R.id.tv_charity_duration)
    TextView tvCharityDuration;
    @BindView(R.id.tv_charity_free_count)
    TextView tvCharityFreeCount;
    @BindView(R.id.rl_charity_free_count)
    RelativeLayout rlCharityFreeCount;
    @BindView(R.id.tv_free_question_msg_limit)
    TextView tvFreeQuestionMsgLimit;
    @BindView(R.id.rl_free_question_msg_limit)
    RelativeLayout rlFreeQuestionMsgLimit;

    @BindView(R.id.sc_visit)
    SwitchCompat scVisit;
    @BindView(R.id.tv_visit_price)
    TextView tvVisitPrice;
    @BindView(R.id.sc_charityvisit)
    SwitchCompat scCharityvisit;
    @BindView(R.id.tv_charityvisit_price)
    TextView tvCharityvisitPrice;
    @BindView(R.id.tv_charityvisit_person)
    TextView tvCharityvisitPerson;
    @BindView(R.id.tv_charityvisit_msglimit)
    TextView tvCharityvisitMsglimit;
    @BindView(R.id.tv_visit_duration)
    TextView tvVisitDuration;
    @BindView(R.id.tv_freevisit_count)
    TextView tvFreevisitCount;
    @BindView(R.id.tv_free_visit_msg_limit)
    TextView tvFreeVisitMsgLimit;
    @BindView(R.id.rl_free_visit_msg_limit)
    RelativeLayout rlFreeVisitMsgLimit;

    @BindView(R.id.sc_question)
    SwitchCompat scQuestion;
    @BindView(R.id.tv_question_price)
    TextView tvQuestionPrice;
    @BindView(R.id.sll)
    StateLinearLayout sll;

    @BindView(R.id.tv_offline_tp_msg_limit)
    TextView tvOfflineTpMsgLimit;
    @BindView(R.id.tv_offline_tp_charity_duration)
    TextView tvOfflineTpCharityDuration;
    @BindView(R.id.rl_offline_tp_msglimit)
    RelativeLayout rlOfflineTpMsgLimit;
    @BindView(R.id.rl_offline_tp_charity_duration)
    RelativeLayout rlOfflineTpCharityDuration;

    @BindView(R.id.lurv)
    LuRecyclerView lurv;
    @BindView(R.id.tv_visit_ask_time_title)
    TextView tvVisitAskTimeTitle;
    /**
     * Wrapper given to lurv; data reads and writes go through mDataAdapter directly, never through
     * this wrapper.
     */
    private LuRecyclerViewAdapter mLuRecyclerViewAdapter;
    /**
     * Doctor identifier read in initData; it goes into the save request, each added bundle and the
     * password check, and the presenter reads it through getDocFolow.
     */
    private String mDocFlow;
    private ServiceSettingDataAdapter mDataAdapter;
    /**
     * The three settings sections from the last load, replaced on every initPageData call and read
     * from nowhere else.
     */
    private ServiceSettingRespEntity.QuestionSettings mQuestionSettings;
    private ServiceSettingRespEntity.VisitSettings mVisitSettings;
    private ServiceSettingRespEntity.ClinicSettings mClinicSettings;
    /**
     * The live save request: rebuilt from server values in initPageData, then edited in place by
     * switches and dialogs, and read by the presenter through the getter. It is null until the
     * first load succeeds, so the click handlers that write into it need a completed load first.
     */
    private SaveServiceSettingReqParam mSettingReqParam;
    /**
     * Shared slot for both bundle operations: addAskTimeSetting puts a new entity here before
     * adding, and onItemClick puts the tapped row here before deleting. The presenter sends
     * whichever was set last.
     */
    private VisitQuestionSettingsRespEntity mVisitQuestionSettingsReqParam;
    /**
     * Holds only the most recently opened edit dialog; its confirm and cancel handlers dismiss it
     * through this field.
     */
    private BottomDialog mBottomModifyDialog;
    /**
     * True once any switch or confirmed dialog changes the request, and cleared only after a
     * successful save; onBackPressed uses it to decide whether to warn before leaving.
     */
    private boolean isModify;
    /**
     * Flips on each press of the add button: true means the inline input row is shown and the icon
     * is rotated to 45 degrees.
     */
    private boolean isAddingGive;
    @BindView(R.id.et_input_times)
    EditText etInputTimes;
    @BindView(R.id.et_input_price)
    EditText etInputPrice;
    @BindView(R.id.ibtn_give_add)
    ImageView ibtnGiveAdd;
    @BindView(R.id.rl_visit_ask_time_setting)
    RelativeLayout rlVisitAskTimeSetting;
    @BindView(R.id.iv_visit_price)
    ImageView ivVisitPrice;
    @BindView(R.id.tv_visit_duration_title)
    TextView tvVisitDurationTitle;

    private OpPwdPresenter mOpPwdPresenter;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_setting;
    }

    @Override
    public ServiceSettingContract.Presenter initPresenter() {
        return new ServiceSettingPresenter(this);
    }

    @Override
    public void initView() {
        tvTitle.setText(ResUtils.getText(R.string.str_service_setting));
        // Pan mode shifts the window so the focused input stays visible above the soft keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mDataAdapter = new ServiceSettingDataAdapter(this);
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(mDataAdapter);
        lurv.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size tells the RecyclerView that content changes do not alter its own dimensions,
        // so it can skip re-measuring itself.
        lurv.setHasFixedSize(true);

        lurv.setLoadingMoreProgressStyle(22);
        lurv.setFooterViewColor(R.color.colorAccent, R.color.color_light_font, R.color.color_bg);
        lurv.setFooterViewHint("正在加载中...", "没有更多了", "没有网络了");
        lurv.setAdapter(mLuRecyclerViewAdapter);

        SpannableString string = new SpannableString(" 复诊追问条数设置");
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#E51C23")), 1, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvVisitAskTimeTitle.setText(string);

        // When the keyboard's "next" action is pressed, focus moves to the price field only if a
        // count was typed. Returning true for an empty count consumes the action, so focus stays
        // put. Any other action returns false and gets default handling.
        etInputTimes.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    String times = etInputTimes.getText().toString();
                    if (StringUtils.isNotEmpty(times) && !StringUtils.equals("", times)) {
                        etInputPrice.requestFocus();
                    } else {
                        return true;
                    }
                }
                return false;
            }
        });
        // On "next" with a price typed, the bundle is submitted; an empty price consumes the
        // action. After a submission the method still returns false, so the default "next"
        // handling also runs.
        etInputPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    String price = etInputPrice.getText().toString();
                    if (StringUtils.isNotEmpty(price) && !StringUtils.equals("", price)) {
                        addAskTimeSetting();
                    } else {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // The text button is turned into a save button; the tv_right click case sends the request.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        mDocFlow = AccountManager.getInstance().getDocFlow(this);
        mOpPwdPresenter = new OpPwdPresenter(this);
        // First load; the result arrives in getServiceInfoSuccess or one of the page-state
        // methods.
        mPresenter.getServiceInfo();
    }

    @Override
    public void initListener() {
        sll.setonErrorRefreshListener(this);
        lurv.setOnLoadMoreListener(this);
        mDataAdapter.setOnMyItemClickListener(this);
    }

    @Override
    public String getDocFolow() {
        return mDocFlow;
    }

    @Override
    public SaveServiceSettingReqParam getSaveServiceSettingReqParam() {
        // Hands the presenter the same object the handlers edit, so a save sends every change made
        // since the last load.
        return mSettingReqParam;
    }

    @Override
    public VisitQuestionSettingsRespEntity getVisitQuestionSettingsReqParam() {
        return mVisitQuestionSettingsReqParam;
    }


    @Override
    public void getServiceInfoSuccess(ServiceSettingRespEntity entity) {
        // The page and request are filled first, then the bundle list is requested; the list
        // callback clears the inline inputs.
        initPageData(entity);
        mPresenter.launchGiveVisitAskTimeStting();
    }

    @Override
    public void saveServiceSuccess(ServiceSettingRespEntity entity) {
        // Cleared before repopulating, because the saved response becomes the new baseline with
        // nothing left unsaved.
        isModify = false;
        initPageData(entity);
        // Starts the password check after a save; the outcome arrives in judgeHasOpPasswordSuccess
        // or judgeHasOpPasswordFail.
        mOpPwdPresenter.judgeHasOpPassword(mDocFlow, 0, "");
        mPresenter.launchGiveVisitAskTimeStting();
    }

    @Override
    public void saveServiceError() {

    }

    @Override
    public void getGiveVisitAskTimeSttingSuccess(List<VisitQuestionSettingsRespEntity> data) {
        // Replaces the whole list. The load is never paged, so no-more is set right away, and the
        // inputs are emptied for the next entry. The input row's visibility and isAddingGive are
        // left as they were.
        mDataAdapter.setDataList(data);
        lurv.setNoMore(true);
        etInputTimes.setText("");
        etInputPrice.setText("");
        etInputPrice.clearFocus();
    }

    @Override
    public void addGiveVisitAskTimeSttingComplete() {
        // Reloads from the presenter rather than inserting locally, so the list always shows what
        // the server returned.
        mPresenter.launchGiveVisitAskTimeStting();
    }

    @Override
    public void deleteGiveVisitAskTimeSttingComplete() {
        // Same reload path as after an add, so a deleted row vanishes only once the fresh list
        // arrives.
        mPresenter.launchGiveVisitAskTimeStting();
    }

    private void initPageData(ServiceSettingRespEntity entity) {
        // Posts an event with a fixed code before anything is read, so it fires on every load and
        // every save.
        EventBusUtils.sendEvent(new BaseEvent<>(65286));
        mQuestionSettings = entity.getQuestionSettings();
        mVisitSettings = entity.getVisitSettings();
        mClinicSettings = entity.getClinicSettings();
        // String flags are passed through strSafe and later compared with "Y"; any other value,
        // including an empty one, leaves the matching switch off.
        String enableQuestion = StringUtils.strSafe(mQuestionSettings.getEnableQuestion());
        String questionPrice = StringUtils.strSafe(mQuestionSettings.getQuestionPrice());
        String enableCharityQuestion = StringUtils.strSafe(mQuestionSettings.getEnableCharityQuestion());
        String charityQuestionPrice = StringUtils.strSafe(mQuestionSettings.getCharityQuestionPrice());
        int charityQuestionPersonLimit = mQuestionSettings.getCharityQuestionPersonLimit();
        int questionMsgLimit = mQuestionSettings.getQuestionMsgLimit();
        int questionServiceDuration = mQuestionSettings.getQuestionServiceDuration();
        int freeQuestionTimes = mQuestionSettings.getFreeQuestionTimes();
        int questionFreeMsgLimit = mQuestionSettings.getQuestionFreeMsgLimit();


        String enableVisit = StringUtils.strSafe(mVisitSettings.getEnablevisit());
        String visitPrice = StringUtils.strSafe(mVisitSettings.getVisitPrice());
        String enableCharityVisit = StringUtils.strSafe(mVisitSettings.getEnableCharityvisit());
        String charityVisitPrice = StringUtils.strSafe(mVisitSettings.getCharityvisitPrice());
        int charityvisitPersonLimit = mVisitSettings.getCharityvisitPersonLimit();
        int visitMsgLimit = mVisitSettings.getVisitMsgLimit();
        int visitServiceDuration = mVisitSettings.getVisitServiceDuration();
        int freeVisitTimes = mVisitSettings.getFreeVisitTimes();
        int visitFreeMsgLimit = mVisitSettings.getVisitFreeMsgLimit();
        // When auto-close is "N", the title gets a red note. The plain title is 6 characters and
        // the bracketed note is 10, so the span from 6 to 16 colors exactly the note and ends at
        // the string's length. Changing either text means changing these indices.
        if (StringUtils.equals("N", mVisitSettings.getIsAutoClose())) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.color_red));
            SpannableStringBuilder ssd = new SpannableStringBuilder("服务时间上限(后台停⽤，不⽣效)");
            ssd.setSpan(fcs, 6, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvVisitDurationTitle.setText(ssd);
        } else {
            tvVisitDurationTitle.setText("服务时间上限");
        }

        int clinicMsgLimit = mClinicSettings.getClinicMsgLimit();
        int clinicServiceDuration = mClinicSettings.getClinicServiceDuration();
        // Integer fields use the non-"_s" format resources, which are given ints here; the confirm
        // handler later uses the "_s" variants because it has strings.
        tvOfflineTpMsgLimit.setText(String.format(getString(R.string.str_unit_format_item), clinicMsgLimit));
        tvOfflineTpCharityDuration.setText(String.format(getString(R.string.str_unit_format_hour), clinicServiceDuration));

        // Setting a switch in code does not run the @OnClick handler, which reacts only to taps,
        // so filling the page never marks it modified.
        if (TextUtils.equals(enableQuestion, "Y")) {
            scQuestion.setChecked(true);
        } else {
            scQuestion.setChecked(false);
        }
        tvQuestionPrice.setText(String.format(getString(R.string.str_unit_format_yuan), questionPrice));
        if (TextUtils.equals(enableCharityQuestion, "Y")) {
            scCharity.setChecked(true);
        } else {
            scCharity.setChecked(false);
        }
        tvCharityPrice.setText(String.format(getString(R.string.str_unit_format_yuan), charityQuestionPrice));
        tvCharityPerson.setText(String.format(getString(R.string.str_unit_format_people), charityQuestionPersonLimit));
        tvCharityMsglimit.setText(String.format(getString(R.string.str_unit_format_item), questionMsgLimit));
        tvCharityDuration.setText(String.format(getString(R.string.str_unit_format_hour), questionServiceDuration));
        tvCharityFreeCount.setText(String.format(getString(R.string.str_unit_format_count), freeQuestionTimes));
        tvFreeQuestionMsgLimit.setText(String.format(getString(R.string.str_unit_format_item), questionFreeMsgLimit));

        if (TextUtils.equals(enableVisit, "Y")) {
            scVisit.setChecked(true);
        } else {
            scVisit.setChecked(false);
        }
        tvVisitPrice.setText(String.format(getString(R.string.str_unit_format_yuan), visitPrice));
        if (TextUtils.equals(enableCharityVisit, "Y")) {
            scCharityvisit.setChecked(true);
        } else {
            scCharityvisit.setChecked(false);
        }
        tvCharityvisitPrice.setText(String.format(getString(R.string.str_unit_format_yuan), charityVisitPrice));
        tvCharityvisitPerson.setText(String.format(getString(R.string.str_unit_format_people), charityvisitPersonLimit));
        tvCharityvisitMsglimit.setText(String.format(getString(R.string.str_unit_format_item), visitMsgLimit));
        tvVisitDuration.setText(String.format(getString(R.string.str_unit_format_hour), visitServiceDuration));
        tvFreevisitCount.setText(String.format(getString(R.string.str_unit_format_count), freeVisitTimes));
        tvFreeVisitMsgLimit.setText(String.format(getString(R.string.str_unit_format_item), visitFreeMsgLimit));


        // A new request each load drops any unsaved local edits. Every value is stored as a
        // string, with ints converted by String.valueOf, for example 24 becomes "24". This is what
        // later lets the dialog parse them back with Integer.valueOf.
        mSettingReqParam = new SaveServiceSettingReqParam();
        mSettingReqParam.setDoctorFlow(mDocFlow);
        mSettingReqParam.setEnableQuestion(enableQuestion);
        mSettingReqParam.setQuestionPrice(questionPrice);
        mSettingReqParam.setEnableCharityQuestion(enableCharityQuestion);
        mSettingReqParam.setCharityQuestionPrice(charityQuestionPrice);
        mSettingReqParam.setCharityQuestionPersonLimit(String.valueOf(charityQuestionPersonLimit));
        mSettingReqParam.setQuestionMsgLimit(String.valueOf(questionMsgLimit));
        mSettingReqParam.setQuestionServiceDuration(String.valueOf(questionServiceDuration));
        mSettingReqParam.setFreeQuestionTimes(String.valueOf(freeQuestionTimes));
        mSettingReqParam.setQuestionFreeMsgLimit(String.valueOf(questionFreeMsgLimit));

        mSettingReqParam.setEnablevisit(enableVisit);
        mSettingReqParam.setVisitPrice(visitPrice);
        mSettingReqParam.setEnableCharityvisit(enableCharityVisit);
        mSettingReqParam.setCharityvisitPrice(charityVisitPrice);
        mSettingReqParam.setCharityvisitPersonLimit(String.valueOf(charityvisitPersonLimit));
        mSettingReqParam.setVisitMsgLimit(String.valueOf(visitMsgLimit));
        mSettingReqParam.setVisitServiceDuration(String.valueOf(visitServiceDuration));
        mSettingReqParam.setFreeVisitTimes(String.valueOf(freeVisitTimes));
        mSettingReqParam.setVisitFreeMsgLimit(String.valueOf(visitFreeMsgLimit));
        mSettingReqParam.setClinicMsgLimit(String.valueOf(clinicMsgLimit));
        mSettingReqParam.setClinicServiceDuration(String.valueOf(clinicServiceDuration));
    }

    /**
     * One handler serves every bound view. Switches write their flag into the request, rows open
     * the edit dialog (the charity rows only when their switch is on), and the last two IDs manage
     * the inline bundle input.
     */
    @OnClick({R.id.ibtn_left, R.id.sc_question, R.id.rl_question_price, R.id.rl_charity_duration, R.id.rl_charity_free_count, R.id.rl_charity_msglimit, R.id.rl_visit_price, R.id.rl_visit_duration, R.id.rl_charityvisit_msglimit, R.id.rl_freevisit_count, R.id.rl_free_question_msg_limit, R.id.rl_free_visit_msg_limit, R.id.rl_offline_tp_msglimit, R.id.rl_offline_tp_charity_duration, R.id.rl_charity_price, R.id.rl_charity_person, R.id.rl_charityvisit_price, R.id.rl_charityvisit_person, R.id.sc_charity, R.id.sc_visit, R.id.sc_charityvisit, R.id.tv_right, R.id.ibtn_give_add, R.id.ibtn_give_done})
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the switch; no case returns early, so
        // exit is reached on every path.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                onBackPressed();
                break;
            case R.id.sc_question:
                // SwitchCompat has already flipped its state when the click callback runs, so
                // isChecked gives the new position.
                isModify = true;
                if (scQuestion.isChecked()) {
                    mSettingReqParam.setEnableQuestion("Y");
                } else {
                    mSettingReqParam.setEnableQuestion("N");
                }
                break;
            // These rows open the dialog with no precondition; the dialog chooses between a price
            // field and a stepper based on the ID.
            case R.id.rl_question_price:
            case R.id.rl_charity_duration:
            case R.id.rl_charity_free_count:
            case R.id.rl_charity_msglimit:
            case R.id.rl_visit_price:
            case R.id.rl_visit_duration:
            case R.id.rl_charityvisit_msglimit:
            case R.id.rl_freevisit_count:
            case R.id.rl_free_question_msg_limit:
            case R.id.rl_free_visit_msg_limit:
            case R.id.rl_offline_tp_msglimit:
            case R.id.rl_offline_tp_charity_duration:
                showModifyDialog(v.getId());
                break;
            case R.id.rl_charity_price:
            case R.id.rl_charity_person:
                // charity settings can only be edited while charity is switched on
                if (!scCharity.isChecked()) {
                    toast(ResUtils.getText(R.string.str_open_charity));
                } else {
                    showModifyDialog(v.getId());
                }
                break;
            // Follow-up visit charity rows follow the same rule as the consultation charity rows,
            // but they check the visit charity switch and show the same toast.
            case R.id.rl_charityvisit_price:
            case R.id.rl_charityvisit_person:
                if (!scCharityvisit.isChecked()) {
                    toast(ResUtils.getText(R.string.str_open_charity));
                } else {
                    showModifyDialog(v.getId());
                }
                break;
            // Turning the switch on opens the person-count dialog at once and sets the flag to "Y"
            // whether or not that dialog is confirmed. Turning it off writes a person limit of "0"
            // into the request.
            case R.id.sc_charity:
                isModify = true;
                if (scCharity.isChecked()) {
                    showModifyDialog(v.getId());
                    mSettingReqParam.setEnableCharityQuestion("Y");
                } else {
                    mSettingReqParam.setCharityQuestionPersonLimit("0");
                    mSettingReqParam.setEnableCharityQuestion("N");
                }
                break;
            case R.id.sc_visit:
                isModify = true;
                if (scVisit.isChecked()) {
                    mSettingReqParam.setEnablevisit("Y");
                } else {
                    mSettingReqParam.setEnablevisit("N");
                }
                break;
            case R.id.sc_charityvisit:
                isModify = true;
                if (scCharityvisit.isChecked()) {
                    showModifyDialog(v.getId());
                    mSettingReqParam.setEnableCharityvisit("Y");
                } else {
                    mSettingReqParam.setCharityvisitPersonLimit("0");
                    mSettingReqParam.setEnableCharityvisit("N");
                }
                break;
            case R.id.tv_right:
                // Sends the request as it stands; isModify is cleared only when saveServiceSuccess
                // runs.
                mPresenter.saveService();
                break;
            case R.id.ibtn_give_add:
                // Each press alternates between opening and closing the inline input row.
                isAddingGive = !isAddingGive;
                if (isAddingGive) {
                    // The icon rotates 0 to 45 degrees around its horizontal center and top edge
                    // over 500 ms; fill-after keeps the end pose after the animation finishes.
                    RotateAnimation rotateAnim = new RotateAnimation(0, 45,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0f);
                    rotateAnim.setDuration(500);
                    rotateAnim.setFillAfter(true);
                    ibtnGiveAdd.startAnimation(rotateAnim);
                    rlVisitAskTimeSetting.setVisibility(View.VISIBLE);
                    etInputTimes.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            etInputTimes.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED makes the keyboard appear straight away for the count field.
                    inputMethodManager.showSoftInput(etInputTimes, InputMethodManager.SHOW_FORCED);
                } else {
                    // Closing hides the keyboard, drops focus, rotates the icon back from 45 to 0
                    // and hides the row. Typed text stays until the next list reload clears it.
                    hideKeyboard(etInputPrice);
                    etInputTimes.clearFocus();
                    RotateAnimation rotateAnim = new RotateAnimation(45, 0,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0f);
                    rotateAnim.setDuration(500);
                    rotateAnim.setFillAfter(true);
                    ibtnGiveAdd.startAnimation(rotateAnim);
                    rlVisitAskTimeSetting.setVisibility(View.GONE);
                }
                break;
            case R.id.ibtn_give_done:
                // The done button takes the same path as "next" on the price field.
                addAskTimeSetting();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void addAskTimeSetting() {
        String times;
        // Focus returns to the count field before validation, so every outcome, including the
        // silent return when no first row exists, leaves the cursor there.
        etInputTimes.requestFocus();
        List<VisitQuestionSettingsRespEntity> rows = mDataAdapter.getDataList();
        VisitQuestionSettingsRespEntity priceQuestionSettings = rows.isEmpty() ? null : rows.get(0);
        // The first row of the list serves as the cap for any new row: its buy count and price are
        // the upper bounds. For example, if row 0 holds buyNum "10" and price "5.0", then 10 times
        // at 5 yuan is accepted and 11 times is rejected. Equal values pass because both checks
        // use a strict greater-than. With no row loaded there is no cap, and nothing is added.
        if (priceQuestionSettings == null) {
            return;
        }
        // The first row's count and price are parsed as int and float, so both must hold numeric
        // strings.
        int maxTimes = Integer.parseInt(priceQuestionSettings.getBuyNum());
        float maxPrice = Float.parseFloat(priceQuestionSettings.getPrice());
        // A fresh entity goes into the shared slot before the inputs are checked; if a check
        // fails, it stays there partly filled, but the presenter is not called.
        mVisitQuestionSettingsReqParam = new VisitQuestionSettingsRespEntity();
        times = etInputTimes.getText().toString();
        String price = etInputPrice.getText().toString();
        if (StringUtils.isEmpty(times) || StringUtils.isEmpty(price)) {
            toast(ResUtils.getText(R.string.str_times_and_price_notnull));
            etInputTimes.requestFocus();
            return;
        } else {
            // Worked case: a cap of 10 times at 5.0, with input "3" and "2.5", gives 3 ≤ 10 and
            // 2.5 ≤ 5.0. Both checks pass, the doctor is attached and the add goes out. The entity
            // keeps the typed strings exactly as entered.
            int intTimes = Integer.parseInt(times);
            mVisitQuestionSettingsReqParam.setBuyNum(times);
            float floPrice = Float.parseFloat(price);
            mVisitQuestionSettingsReqParam.setPrice(price);
            if (intTimes > maxTimes) {
                toast(ResUtils.getText(R.string.str_times_error));
                return;
            }
            if (floPrice > maxPrice) {
                toast(ResUtils.getText(R.string.str_price_error));
                return;
            }
        }
        mVisitQuestionSettingsReqParam.setDoctorFlow(mDocFlow);
        // The presenter reads the shared slot; when it finishes, addGiveVisitAskTimeSttingComplete
        // triggers the list reload.
        mPresenter.addGiveVisitAskTimeSetting();
    }

    /**
     * Builds a new dialog view on every call. Price rows show the text field and hide the stepper,
     * and count rows use the stepper. The title and starting value come from the current request,
     * not from the labels on screen.
     */
    private void showModifyDialog(int viewId) {
        View dialogView = View.inflate(this, R.layout.view_dialog_service_setting, null);
        TextView tvDialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        EditText etMoney = dialogView.findViewById(R.id.et_money);
        TextView btnDialogConfirm = dialogView.findViewById(R.id.btn_dialog_confirm);
        ImageButton ibtnDialogCancel = dialogView.findViewById(R.id.ibtn_dialog_cancel);
        AmountView viewAmount = dialogView.findViewById(R.id.view_amount);

        switch (viewId) {
            case R.id.rl_question_price:
                tvDialogTitle.setText("设置当前患者单次咨询费用");
                // Price rows start with the stored price string and take focus so typing can
                // begin.
                etMoney.setVisibility(View.VISIBLE);
                viewAmount.setVisibility(View.GONE);
                etMoney.setText(mSettingReqParam.getQuestionPrice());
                etMoney.requestFocus();
                break;
            case R.id.rl_charity_price:
                tvDialogTitle.setText("设置当前患者单次咨询义诊费用");
                etMoney.setVisibility(View.VISIBLE);
                viewAmount.setVisibility(View.GONE);
                etMoney.setText(mSettingReqParam.getCharityQuestionPrice());
                etMoney.requestFocus();
                break;
            case R.id.rl_charity_person:
            case R.id.sc_charity:
                tvDialogTitle.setText("设置本次咨询义诊可参与患者人数");
                // Counts are parsed back from the request strings, which came from String.valueOf,
                // from the stepper or from the "0" written when a charity switch is turned off.
                viewAmount.setmAmount(Integer.valueOf(mSettingReqParam.getCharityQuestionPersonLimit()));
                break;
            case R.id.rl_charity_duration:
                tvDialogTitle.setText("设置单次咨询服务时间上限(小时)");
                viewAmount.setmAmount(Integer.valueOf(mSettingReqParam.getQuestionServiceDuration()));
                break;
            case R.id.rl_charity_free_count:
                tvDialogTitle.setText("设置患者免费咨询的次数");
                int freeTimes = Integer.valueOf(mSettingReqParam.getFreeQuestionTimes());
                // Only the two free-count rows and the two clinic rows call setCanSetZero(true);
                // the other stepper rows leave AmountView at its own default.
                viewAmount.setCanSetZero(true);
                viewAmount.setmAmount(freeTimes);
                break;
            case R.id.rl_charity_msglimit:
                tvDialogTitle.setText("设置患者单次咨询的信息条数");
                viewAmount.setmAmount(Integer.valueOf(mSettingReqParam.getQuestionMsgLimit()));
                break;
            case R.id.rl_visit_price:
                tvDialogTitle.setText("设置当前患者单次复诊费用");
                etMoney.setVisibility(View.VISIBLE);
                viewAmount.setVisibility(View.GONE);
                etMoney.setText(mSettingReqParam.getVisitPrice());
                etMoney.requestFocus();
                break;
            case R.id.rl_charityvisit_price:
                tvDialogTitle.setText("设置当前患者单次复诊义诊费用");
                etMoney.setVisibility(View.VISIBLE);
                viewAmount.setVisibility(View.GONE);
                etMoney.setText(mSettingReqParam.getCharityvisitPrice());
                etMoney.requestFocus();
                break;
            case R.id.rl_charityvisit_person:
            case R.id.sc_charityvisit:
                tvDialogTitle.setText("设置本次复诊义诊可参与患者人数");
                viewAmount.setmAmount(Integer.valueOf(mSettingReqParam.getCharityvisitPersonLimit()));
                break;
            case R.id.rl_visit_duration:
                tvDialogTitle.setText("设置单次复诊服务时间上限(小时)");
                viewAmount.setmAmount(Integer.valueOf(mSettingReqParam.getVisitServiceDuration()));
                break;
            case R.id.rl_charityvisit_msglimit:
                tvDialogTitle.setText("设置患者单次复诊的信息条数");
                viewAmount.setmAmount(Integer.valueOf(mSettingReqParam.getVisitMsgLimit()));
                break;
            case R.id.rl_freevisit_count:
                tvDialogTitle.setText("设置患者免费复诊的次数");
                int freeVisitTimes = Integer.valueOf(mSettingReqParam.getFreeVisitTimes());
                viewAmount.setCanSetZero(true);
                viewAmount.setmAmount(freeVisitTimes);
                break;
            case R.id.rl_free_question_msg_limit:
                tvDialogTitle.setText("设置免费咨询服务信息条数");
                viewAmount.setmAmount(Integer.valueOf(mSettingReqParam.getQuestionFreeMsgLimit()));
                break;
            case R.id.rl_free_visit_msg_limit:
                tvDialogTitle.setText("设置免费复诊服务信息条数");
                viewAmount.setmAmount(Integer.valueOf(mSettingReqParam.getVisitFreeMsgLimit()));
                break;
            case R.id.rl_offline_tp_msglimit:
                tvDialogTitle.setText("设置线下开方的信息条数");
                int clinicMsgLimit = Integer.valueOf(mSettingReqParam.getClinicMsgLimit());
                viewAmount.setCanSetZero(true);
                viewAmount.setmAmount(clinicMsgLimit);
                break;
            case R.id.rl_offline_tp_charity_duration:
                tvDialogTitle.setText("设置线下开方的服务时间上限(小时)");
                int clinicServiceDuration = Integer.valueOf(mSettingReqParam.getClinicServiceDuration());
                viewAmount.setCanSetZero(true);
                viewAmount.setmAmount(clinicServiceDuration);
                break;
            default:
                break;
        }
        // Listeners are attached after show(), but a tap is handled only after this method returns
        // on the UI thread, so they are always in place first.
        mBottomModifyDialog = new BottomDialog(this, dialogView);
        mBottomModifyDialog.show();

        // The listener captures viewId, so each dialog writes back only the field it was opened for.
        // amountString is read for every row, but the price rows ignore it and take the typed text
        // instead.
        btnDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                isModify = true;
                // The stepper value becomes a string, for example 5 becomes "5", and is both
                // stored and shown through the "_s" formats that take strings.
                String amountString = String.valueOf(viewAmount.getmAmount());
                LogUtils.d(TAG, "onClick: amountString " + amountString);
                switch (viewId) {
                    case R.id.rl_question_price:
                        // Price rows store the typed text as it is; this handler does not check it
                        // as a number.
                        mSettingReqParam.setQuestionPrice(StringUtils.getEditText(etMoney));
                        tvQuestionPrice.setText(String.format(getString(R.string.str_unit_format_yuan), StringUtils.getEditText(etMoney)));
                        break;
                    case R.id.rl_charity_price:
                        mSettingReqParam.setCharityQuestionPrice(StringUtils.getEditText(etMoney));
                        tvCharityPrice.setText(String.format(getString(R.string.str_unit_format_yuan), StringUtils.getEditText(etMoney)));
                        break;
                    case R.id.rl_charity_person:
                    case R.id.sc_charity:
                        // sc_charity shares this branch, so confirming the dialog opened by
                        // turning the switch on sets the person count.
                        mSettingReqParam.setCharityQuestionPersonLimit(amountString);
                        tvCharityPerson.setText(String.format(getString(R.string.str_unit_format_people_s), amountString));
                        break;
                    case R.id.rl_charity_duration:
                        mSettingReqParam.setQuestionServiceDuration(amountString);
                        tvCharityDuration.setText(String.format(getString(R.string.str_unit_format_hour_s), amountString));
                        break;
                    case R.id.rl_charity_free_count:
                        mSettingReqParam.setFreeQuestionTimes(amountString);
                        tvCharityFreeCount.setText(String.format(getString(R.string.str_unit_format_count_s), amountString));
                        break;
                    case R.id.rl_charity_msglimit:
                        mSettingReqParam.setQuestionMsgLimit(amountString);
                        tvCharityMsglimit.setText(String.format(getString(R.string.str_unit_format_item_s), amountString));
                        break;
                    case R.id.rl_visit_price:
                        mSettingReqParam.setVisitPrice(StringUtils.getEditText(etMoney));
                        tvVisitPrice.setText(String.format(getString(R.string.str_unit_format_yuan), StringUtils.getEditText(etMoney)));
                        break;
                    case R.id.rl_charityvisit_price:
                        mSettingReqParam.setCharityvisitPrice(StringUtils.getEditText(etMoney));
                        tvCharityvisitPrice.setText(String.format(getString(R.string.str_unit_format_yuan), StringUtils.getEditText(etMoney)));
                        break;
                    case R.id.rl_charityvisit_person:
                    case R.id.sc_charityvisit:
                        mSettingReqParam.setCharityvisitPersonLimit(amountString);
                        tvCharityvisitPerson.setText(String.format(getString(R.string.str_unit_format_people_s), amountString));
                        break;
                    case R.id.rl_visit_duration:
                        mSettingReqParam.setVisitServiceDuration(amountString);
                        tvVisitDuration.setText(String.format(getString(R.string.str_unit_format_hour_s), amountString));
                        break;
                    case R.id.rl_charityvisit_msglimit:
                        mSettingReqParam.setVisitMsgLimit(amountString);
                        tvCharityvisitMsglimit.setText(String.format(getString(R.string.str_unit_format_item_s), amountString));
                        break;
                    case R.id.rl_freevisit_count:
                        mSettingReqParam.setFreeVisitTimes(amountString);
                        tvFreevisitCount.setText(String.format(getString(R.string.str_unit_format_count_s), amountString));
                        break;
                    case R.id.rl_free_question_msg_limit:
                        mSettingReqParam.setQuestionFreeMsgLimit(amountString);
                        tvFreeQuestionMsgLimit.setText(String.format(getString(R.string.str_unit_format_item_s), amountString));
                        break;
                    case R.id.rl_free_visit_msg_limit:
                        mSettingReqParam.setVisitFreeMsgLimit(amountString);
                        tvFreeVisitMsgLimit.setText(String.format(getString(R.string.str_unit_format_item_s), amountString));
                        break;

                    case R.id.rl_offline_tp_msglimit:
                        mSettingReqParam.setClinicMsgLimit(amountString);
                        tvOfflineTpMsgLimit.setText(String.format(getString(R.string.str_unit_format_item_s), amountString));
                        break;
                    case R.id.rl_offline_tp_charity_duration:
                        mSettingReqParam.setClinicServiceDuration(amountString);
                        tvOfflineTpCharityDuration.setText(String.format(getString(R.string.str_unit_format_hour_s), amountString));
                        break;
                    default:
                        break;
                }
                // Only the dialog is closed. Cancel changes nothing, so after a cancelled
                // switch-opened dialog the switch stays on and its flag stays "Y".
                mBottomModifyDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ibtnDialogCancel.setOnClickListener((v) -> mBottomModifyDialog.dismiss());
    }

    @Override
    public void onBackPressed() {
        // A non-cancelable prompt forces a choice. Discarding finishes the screen. Saving only
        // sends the request and keeps the screen open, and saveServiceSuccess then clears
        // isModify.
        if (isModify) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(ResUtils.getText(R.string.str_tip))
                    .setMessage("您有未保存的改动，请及时保存")
                    .setNegativeButton("放弃保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setPositiveButton("保存设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.saveService();
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    @Override
    public void onErrorRefresh() {
        // Retrying from the error page repeats the initial load.
        mPresenter.getServiceInfo();
    }

    @Override
    public void showLoadingPage() {
        // The presenter calls these four methods to switch the page between its loading, content,
        // error and no-network states.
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
    public void onItemClick(View view, int position, int itemType) {
        // The tapped row goes into the shared slot and is deleted at once, with no confirmation
        // here; itemType is not used.
        mVisitQuestionSettingsReqParam = mDataAdapter.getDataList().get(position);
        mPresenter.deleteGiveVisitAskTimeSetting();
    }

    /**
     * Of the password contract's callbacks, this screen acts only on judgeHasOpPasswordSuccess;
     * the others are left empty.
     */
    @Override
    public void getDensityFreeSuccess(GetDensityFreeRespEntity entity) {

    }

    @Override
    public void closeDensityFreeSuccess() {

    }

    @Override
    public void launchServiceSetting() {

    }

    @Override
    public void getOpPasswordSmsSuccess(int time) {

    }

    @Override
    public void saveOpPasswordSuccess() {

    }

    @Override
    public void verifyOpPasswordSuccess(boolean isVerByOldPwd, int verifyServiceCode) {

    }

    @Override
    public void judgeHasOpPasswordSuccess(int verifyServiceCode, boolean hasOpPassword, boolean opPasswordRequired, int status, String info) {
        // The prompt appears only when a password is required and none is set. Choosing to set it
        // opens the password screen and closes this one. Choosing "暂不开方" just dismisses the
        // prompt.
        if (opPasswordRequired && !hasOpPassword) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("为保障您的账户安全。请到“个人中心”-“安全中心”，设置开方密码后再开方！")
                    .setNegativeButton("暂不开方", null)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The password screen opens and this one finishes, so returning from
                            // there does not come back here.
                            RecipePwdSettingActivity.start(ServiceSettingActivity.this, false);
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    public void judgeHasOpPasswordFail() {

    }

    /**
     * Nothing to load, because each list load sets no-more.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the create-end mark comes after, so the timing
        // covers the base class's setup.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle and key override reports to the performance instrumentation and then
        // delegates to super, leaving the activity's behavior unchanged.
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
