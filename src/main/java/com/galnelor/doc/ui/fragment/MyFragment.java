/*
 * Shows the signed-in doctor's profile page (avatar, name with title, institution) with
 * pull-to-refresh, and sends taps on its entries to other screens. initData creates the QR-code
 * presenter and calls onRefresh, which shows the spinner and asks the person-info presenter for
 * data. getPersonInfoSuccess then saves the Doctor to AccountManager, keeps it in mDoctor and
 * fills the views, while refreshComplete stops the spinner. mDoctor is shared with onClick: the
 * license and studio entries do nothing until a profile has arrived. The view fields are set and
 * cleared by MyFragment_ViewBinding, so callbacks that touch views check for null first.
 */
package com.galnelor.doc.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.api.ApiService;
import com.galnelor.doc.base.BaseEvent;
import com.galnelor.doc.base.BaseMvpFragment;
import com.galnelor.doc.entity.response.DocQrCodeRespEntity;
import com.galnelor.doc.entity.response.Doctor;
import com.galnelor.doc.interfaces.contract.DocQrCodeContract;
import com.galnelor.doc.interfaces.contract.PersonInfoContract;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.presenter.DocQrCodePresenter;
import com.galnelor.doc.presenter.PersonInfoPresenter;
import com.galnelor.doc.ui.common.WebViewActivity;
import com.galnelor.doc.ui.license.LicenseApplyActivity;
import com.galnelor.doc.ui.medicine.CommonMedicineActivity;
import com.galnelor.doc.ui.my.ChatTpActivity;
import com.galnelor.doc.ui.my.PersonInfoActivity;
import com.galnelor.doc.ui.my.SecuritySettingActivity;
import com.galnelor.doc.ui.my.ServiceSettingActivity;
import com.galnelor.doc.ui.patient.MyPatientListActivity;
import com.galnelor.doc.ui.recipe.RecipeTpActivity;
import com.galnelor.doc.ui.setting.SettingActivity;
import com.galnelor.doc.util.ImageLoadUtils;
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.util.SpanStringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 我的
 */
public class MyFragment extends BaseMvpFragment<PersonInfoContract.Presenter> implements
        PersonInfoContract.View, SwipeRefreshLayout.OnRefreshListener,DocQrCodeContract.View {


    /**
     * Assigned by MyFragment_ViewBinding from the layout and set back to null by its unbind, which
     * is why refreshComplete and getPersonInfoSuccess test it for null.
     */
    SwipeRefreshLayout swipRefresh;

    ImageView ivAvatar;

    TextView tvDocInfo;

    TextView tvDocHos;

    TextView mTvLicense;

    /**
     * Last profile delivered by getPersonInfoSuccess; null until the first successful load, and
     * the license and studio taps return early while it is.
     */
    private Doctor mDoctor;

    /**
     * Created in initData and replaced each time initData runs again; only the QR-code tap uses
     * it.
     */
    private DocQrCodePresenter mDocQrCodePresenter;

    @Override
    protected int getLayoutId() {
        // The layout must hold every id the binding looks up, since a required view that is
        // missing makes the binding throw.
        return R.layout.fragment_my;
    }

    @Override
    protected void receiveEvent(BaseEvent event) {
        // Events with code 65282 reload the profile through initData; any other code is ignored.
        switch (event.getCode()) {
            case 65282:
                initData();
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        swipRefresh.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    protected void initListener() {
        swipRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // initData also runs from receiveEvent, so each reload builds a fresh QR presenter before
        // refreshing.
        mDocQrCodePresenter=new DocQrCodePresenter(this);
        // Calling onRefresh directly makes the first load show the same spinner as a manual pull.
        onRefresh();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public PersonInfoContract.Presenter initPresenter() {
        return new PersonInfoPresenter(this);
    }

    /**
     * 初始化个人资料
     */
    private void initPersonInfo(Doctor userEntity) {
        // The placeholder drawable depends on sex: exactly "Man" gives the male image, and any
        // other value, including null (TextUtils.equals accepts it), gives the female one. The
        // name line is the bold name, two spaces, then the title at 0.8 of the text size, so a
        // title shows smaller right after the name.
        String docImg = userEntity.getDoctorImgUrl();
        //头像
        ImageLoadUtils.loadRoundImage(getActivity(), docImg, ivAvatar,
                TextUtils.equals(userEntity.getDoctorSexId(), "Man") ?
                        R.mipmap.img_doctor_m : R.mipmap.img_doctor_w);
        //姓名
        SpannableStringBuilder builder = SpanStringUtils.getBuilder("")
                .append(getActivity(), userEntity.getDoctorName()).setBold()
                .append(getActivity(), "  ")
                .append(getActivity(), userEntity.getDoctorTitle()).setProportion(0.8f)
                .create(getActivity());
        tvDocInfo.setText(builder);
        //机构
        tvDocHos.setText(userEntity.getHosName());
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until the presenter's answer reaches refreshComplete.
        swipRefresh.setRefreshing(true);
        mPresenter.getPersonInfo();
    }

    @Override
    public void refreshComplete() {
        // The view is null once the binding has been cleared, and a late answer must not touch it.
        if (swipRefresh != null) {
            swipRefresh.setRefreshing(false);
        }
    }

    @Override
    public String getDoctorImgName() {
        return null;
    }

    @Override
    public String getDoctorFolow() {
        // The only getter here with a value: it supplies the stored doc flow from AccountManager
        // for the presenter's request.
        return AccountManager.getInstance().getDocFlow(getActivity());
    }

    @Override
    public String getDoctorBirthday() {
        return null;
    }

    @Override
    public String getDoctorSexId() {
        return null;
    }

    @Override
    public String getDoctorInfo() {
        return null;
    }

    @Override
    public String getDoctorName() {
        return null;
    }

    @Override
    public String getDoctorImgUrl() {
        return null;
    }

    @Override
    public String getDoctorGood() {
        return null;
    }



    @Override
    public void savePersonInfoSuccess(Doctor userEntity) {

    }

    @Override
    public void getQrCodeSuccess(DocQrCodeRespEntity respEntity) {
        // A new dialog is built for each success. The image loads into it with a translucent gray
        // placeholder, and the confirm button has no listener, so it only dismisses the dialog.
        View dialogView=View.inflate(getActivity(),R.layout.view_dialog_qr_code,null);
        ImageView ivQrCode=dialogView.findViewById(R.id.iv_qr_code);
        ImageLoadUtils.loadImage(getActivity(),respEntity.getqRCodeImgUrl(),ivQrCode,R.color.color_gray_transparent);
        new AlertDialog.Builder(getActivity())
                .setCancelable(true).setTitle(ResUtils.getText(R.string.str_doc_qr_code)).setView(dialogView)
                .setPositiveButton(ResUtils.getText(R.string.str_confirm), null)
                .show();
    }

    @Override
    public void getPersonInfoSuccess(Doctor userEntity) {
        //保存个人资料并修改
        AccountManager.getInstance().saveUserInfo(getActivity(), userEntity);
        // mDoctor is kept even when the views are gone, so later taps can still use it.
        mDoctor=userEntity;
        // The answer can arrive after unbind has set the views to null.
        if (swipRefresh != null) {
            initPersonInfo(userEntity);
        }
    }

    /**
     * Called by the binding's click listeners. Every way out, including the two early returns,
     * calls onClickEventExit to pair with the enter call at the top.
     */
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            // These four ids share one case, so tapping the edit button, avatar, name or
            // institution all open the profile editor.
            case R.id.ibtn_edit_person_info://编辑
            case R.id.iv_avatar://头像
            case R.id.tv_doc_info://姓名
            case R.id.tv_doc_hos://机构
                launchActivity(PersonInfoActivity.class);
                break;
            case R.id.ibtn_qr_code://二维码
                mDocQrCodePresenter.getQrCode();
                break;
            case R.id.tv_security:
                launchActivity(SecuritySettingActivity.class);
                break;
            case R.id.tv_license:
                // Without a loaded profile there is no certificate state to check, so the tap is
                // ignored.
                if (mDoctor==null){
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Only an exact "Y" opens the certificate page at the doctor's cert URL; any other
                // flag, including null, opens the license application screen.
                if ("Y".equals(mDoctor.getCertFlag())){
                    WebViewActivity.launch(getActivity(),mDoctor.getCertUrl(),"电子证照");
                }else {
                    launchActivity(LicenseApplyActivity.class);
                }
                break;
            case R.id.tv_patient_manager:
                launchActivity(MyPatientListActivity.class);
                break;
            case R.id.tv_comm_recipe://常用处方
                RecipeTpActivity.launch(getActivity(),RecipeTpActivity.TP,"");
                break;
            case R.id.tv_comm_med:
                launchActivity(CommonMedicineActivity.class);
                break;
            case R.id.tv_comm_phrase:
                ChatTpActivity.launch(getActivity(),1);
                break;
            case R.id.tv_service_setting:
                launchActivity(ServiceSettingActivity.class);
                break;
            case R.id.tv_work_manager://工作室管理
                if (mDoctor==null){
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The page address is WORKMANAGEMENT with the doctor's flow value appended
                // directly, with nothing in between.
                WebViewActivity.launch(getActivity(),ApiService.WORKMANAGEMENT+mDoctor.getDoctorFlow());
                break;
            case R.id.tv_setting:
                launchActivity(SettingActivity.class);
                break;
            case R.id.tv_help_center:
                WebViewActivity.launch(getActivity(),ApiService.HELPCENTER);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
