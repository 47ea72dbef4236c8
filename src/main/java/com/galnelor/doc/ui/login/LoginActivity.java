/*
 * Password login screen that works with two presenters. The contract getters give LoginPresenter
 * the phone, password and agreement checkbox, and loginSuccess receives the doctor it returns;
 * UrlPresenter's reply fills the agreement link text. On success the account is saved, the push
 * alias and account are registered, the login event is posted, MainActivity opens and this screen
 * finishes. The window is marked secure in onCreate.
 */
package com.galnelor.doc.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseEvent;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.common.MyApplication;
import com.galnelor.doc.entity.event.LoginStatusEvent;
import com.galnelor.doc.entity.response.ChangeTokenRespEntity;
import com.galnelor.doc.entity.response.Doctor;
import com.galnelor.doc.entity.response.GreenTypeResp;
import com.galnelor.doc.interfaces.contract.LoginContract;
import com.galnelor.doc.interfaces.contract.UrlContract;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.presenter.LoginPresenter;
import com.galnelor.doc.presenter.UrlPresenter;
import com.galnelor.doc.ui.home.MainActivity;
import com.galnelor.doc.util.AppUtils;
import com.galnelor.doc.util.EventBusUtils;
import com.galnelor.doc.util.StringUtils;

/**
 * 密码登录。Opened over VerifyLoginActivity; a successful login closes both (event 65281).
 * Views are bound by the checked-in LoginActivity_ViewBinding.
 */
public class LoginActivity extends BaseMvpActivity<LoginContract.Presenter> implements LoginContract.View,
        UrlContract.View {

    TextView tvTitle;
    EditText etPhone;
    EditText etPwd;
    CheckBox cbAgree;
    TextView tvUserAgreement;

    /**
     * Created in initView and reused by onClick for the agreement link.
     */
    private UrlPresenter mUrlPresenter;

    @Override
    public LoginContract.Presenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(BaseEvent baseEvent) {
        super.receiveEvent(baseEvent);
        // Only status 1 closes the screen; the data of code 65281 is cast to LoginStatusEvent, so
        // every sender of that code must supply one.
        if (baseEvent.getCode() == 65281 && ((LoginStatusEvent) baseEvent.getData()).getStatus() == 1) {
            finish();
        }
    }

    @Override
    public void initView() {
        tvTitle.setText("密码登录");
        mUrlPresenter = new UrlPresenter(this);
        // Requested once at start so the agreement text is in place before any tap.
        mUrlPresenter.getUrl(this, UrlPresenter.ALL);
    }

    @Override
    public String getMobile() {
        return StringUtils.getEditText(etPhone);
    }

    @Override
    public String getPassword() {
        return StringUtils.getEditText(etPwd);
    }

    @Override
    public String getVerifyCode() {
        // This screen logs in with a password, not a code.
        return null;
    }

    @Override
    public boolean getIsCheckAgreement() {
        return cbAgree.isChecked();
    }

    /**
     * This screen has no countdown, so the timer hook does nothing.
     */
    @Override
    public void setTimer(int time) {
    }

    @Override
    public void loginSuccess(Doctor doctor) {
        // Saved before MainActivity is launched, so the next screen can read the logged-in doctor.
        AccountManager.getInstance().saveUserInfo(this, doctor);
        // The push alias is the device's unique id, while the push account is the doctor's flow.
        MyApplication.aliPushAddAlias(AppUtils.getUniqueId());
        MyApplication.aliPushBindAccount(doctor.getDoctorFlow());
        // Closes this screen and VerifyLoginActivity underneath.
        EventBusUtils.sendEvent(new BaseEvent(65281, new LoginStatusEvent(1)));
        launchActivity(MainActivity.class);
        // This screen also receives its own 65281 event, so finish can be reached from both paths.
        finish();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.btn_login:
                mPresenter.passwordLogin();
                break;
            case R.id.tv_user_agreement:
                // Tapping the agreement requests that single link again.
                mUrlPresenter.getUrl(this, UrlPresenter.appYShrZhxy);
                break;
        }
    }

    @Override
    public void getGreenType(GreenTypeResp resp) {
        // The link text is the title the server gives for the agreement entry.
        tvUserAgreement.setText(resp.getAppYShrZhxy().getGreenTypeTitle());
    }

    /**
     * Token changes are not used on this screen, so both callbacks stay empty.
     */
    @Override
    public void changeTokenSuccess(ChangeTokenRespEntity changeTokenRespEntity) {
    }

    @Override
    public void changeTokenError(int statusCode) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The password screen is kept out of screenshots, as the code login is.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
