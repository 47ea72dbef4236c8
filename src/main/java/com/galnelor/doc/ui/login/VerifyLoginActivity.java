/*
 * Runs a login screen that uses a phone number and a verification code. It implements
 * LoginContract.View for the LoginPresenter it creates: getters expose the entered phone, code and
 * agreement state, and setTimer and loginSuccess are its callbacks. A separate UrlPresenter
 * requests link data at start and again when the agreement label is tapped. On success it stores
 * the doctor, registers the push alias and account, broadcasts a login-status event and opens the
 * main screen. The countdown Timer is shared state: setTimer replaces it and finish cancels it.
 */
package com.galnelor.doc.ui.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.util.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyLoginActivity extends BaseMvpActivity<LoginContract.Presenter> implements LoginContract
        .View, UrlContract.View {
    public NBSTraceUnit _nbs_trace;
    TextView tvTitle;
    EditText etPhone;
    EditText etVerify;
    Button btnSendVerify;
    CheckBox cbAgree;
    TextView tvUserAgreement;
    ImageButton ibtnLeft;

    private Timer mTimer;
    private int time;
    private UrlPresenter mUrlPresenter;

    @Override
    public LoginContract.Presenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(BaseEvent baseEvent) {
        // A status-1 event closes this screen whichever screen posted it. The cast assumes every
        // event with this code carries a LoginStatusEvent.
        super.receiveEvent(baseEvent);
        // 65281: login status event
        if (baseEvent.getCode() == 65281 && ((LoginStatusEvent) baseEvent.getData()).getStatus() == 1) {
            finish();
        }
    }

    @Override
    public void initView() {
        // Hides the title-bar back button; onClick has no case for it.
        this.ibtnLeft.setVisibility(View.GONE);
        this.tvTitle.setText(ResUtils.getText(R.string.str_verify_login));
        this.mUrlPresenter = new UrlPresenter(this);
        // Requests every link type at start, before any tap on the agreement label asks for the
        // agreement link alone.
        this.mUrlPresenter.getUrl(this, UrlPresenter.ALL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_login;
    }

    @Override
    public String getMobile() {
        return StringUtils.getEditText(this.etPhone);
    }

    @Override
    public String getVerifyCode() {
        return StringUtils.getEditText(this.etVerify);
    }

    /**
     * Returns null because this screen has no password field; the shared contract still requires
     * the getter.
     */
    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public boolean getIsCheckAgreement() {
        return this.cbAgree.isChecked();
    }

    @Override
    public void setTimer(final int sTime) {
        this.time = sTime;
        // An earlier countdown's Timer thread is ended before a new one starts.
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }
        this.mTimer = new Timer();
        // Countdown on the send-verify button, ticking once per second on the main thread
        this.mTimer.schedule(new TimerTask() {
            public void run() {
                // Timer runs its task on its own thread. The button is touched only inside the
                // Runnable posted through the app handler.
                MyApplication.getMyAppHandler().post(new Runnable() {
                    public void run() {
                        if (VerifyLoginActivity.this.time == 0) {
                            VerifyLoginActivity.this.btnSendVerify.setEnabled(true);
                            VerifyLoginActivity.this.btnSendVerify.setText(ResUtils.getText(R.string.str_re_get_verify));
                            VerifyLoginActivity.this.time = sTime;
                            // This cancel is the enclosing TimerTask's, so it stops further ticks.
                            // The Timer object stays until setTimer or finish cancels it.
                            cancel();
                            return;
                        }
                        // The count shown is the value before this tick's decrement.
                        VerifyLoginActivity.this.btnSendVerify.setText(String.format(ResUtils.getText(R.string.str_retry), VerifyLoginActivity.this.time));
                        VerifyLoginActivity.this.btnSendVerify.setEnabled(false);
                        VerifyLoginActivity.this.time--;
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void loginSuccess(Doctor doctor) {
        AccountManager.getInstance().saveUserInfo(this, doctor);
        MyApplication.aliPushAddAlias(AppUtils.getUniqueId());
        MyApplication.aliPushBindAccount(doctor.getDoctorFlow());
        // Code 65281 with status 1 is the pair that receiveEvent checks, so any screen handling it
        // that way closes.
        EventBusUtils.sendEvent(new BaseEvent(65281, new LoginStatusEvent(1)));
        launchActivity(MainActivity.class);
        // finish also cancels the countdown timer.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_login:
                this.mPresenter.verifyLogin();
                break;
            case R.id.btn_password_login:
                // Opens the password screen without finishing this one, so the back key returns
                // here.
                launchActivity(LoginActivity.class);
                break;
            case R.id.btn_send_verify:
                this.mPresenter.sendVerify();
                break;
            case R.id.tv_user_agreement:
                // Requests only the agreement link type, unlike the ALL request in initView.
                this.mUrlPresenter.getUrl(this, UrlPresenter.appYShrZhxy);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void finish() {
        super.finish();
        // Cancelling stops the Timer's thread and any later ticks. A tick already posted to the
        // handler can still run once.
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }
    }

    @Override
    public void getGreenType(GreenTypeResp greenTypeResp) {
        // Expects the response to carry the agreement entry; that entry's title replaces the label
        // text.
        this.tvUserAgreement.setText(greenTypeResp.getAppYShrZhxy().getGreenTypeTitle());
    }

    @Override
    public void changeTokenSuccess(ChangeTokenRespEntity changeTokenRespEntity) {
    }

    @Override
    public void changeTokenError(int statusCode) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class's setup falls inside the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        // FLAG_SECURE keeps the phone number and code out of screenshots and the recent-apps
        // preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        NBSAppInstrumentation.activityCreateEndIns();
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
