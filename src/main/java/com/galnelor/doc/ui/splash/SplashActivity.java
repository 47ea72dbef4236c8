/*
 * Runs the launch screen, which either resumes a signed-in session or asks the user to accept the
 * privacy terms before going further. initView branches on the stored agreement flag. With
 * agreement on record, it either refreshes the token through the LoginPresenter or goes straight
 * to startMain. Without it, it asks UrlPresenter for the agreement data, and getGreenType shows
 * the consent dialog. Accepting in the dialog repeats the agreed branch. Every path that moves on
 * ends in startMain. After a delay, startMain runs device checks and then opens the home or login
 * screen.
 */
package com.galnelor.doc.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.common.MyApplication;
import com.galnelor.doc.entity.response.ChangeTokenRespEntity;
import com.galnelor.doc.entity.response.Doctor;
import com.galnelor.doc.entity.response.GreenTypeResp;
import com.galnelor.doc.interfaces.contract.LoginContract;
import com.galnelor.doc.interfaces.contract.UrlContract;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.presenter.LoginPresenter;
import com.galnelor.doc.presenter.UrlPresenter;
import com.galnelor.doc.ui.home.MainActivity;
import com.galnelor.doc.ui.login.VerifyLoginActivity;
import com.galnelor.doc.util.AppUtils;
import com.galnelor.doc.util.CheckDeviceRealMachine;
import com.galnelor.doc.util.CheckRootUtils;
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.util.SpanStringUtils;
import com.galnelor.doc.util.StatusBarUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class SplashActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View , UrlContract.View{

    public NBSTraceUnit _nbs_trace;
    /**
     * Created in initView only after the brought-to-front check, so it stays null when the
     * activity finishes early. It serves both the initial agreement lookup and the two
     * agreement-title links.
     */
    private UrlPresenter mUrlPresenter;

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void setTimer(int time) {

    }

    /**
     * This screen has no credential inputs, so these LoginContract.View getters return fixed false
     * or null values.
     */
    @Override
    public boolean getIsCheckAgreement() {
        return false;
    }

    @Override
    public String getMobile() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getVerifyCode() {
        return null;
    }

    @Override
    public void initView() {
        //  如果Activity backStack 中已有 APP 的另外一个 Activity，不启动 SplashActivity
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Closing here keeps the existing task on top instead of showing the splash a second
            // time; the return skips all presenter setup.
            finish();
            return;
        }
        mUrlPresenter = new UrlPresenter(this);
        StatusBarUtils.setTranslucentForImageView(this, 0, null);

        //是否已同意隐私协议
        if(AccountManager.getInstance().isPrivateAgreement()){
            //在同意隐私协议条款情况下
            if (AccountManager.getInstance().isLogin(this)) {
                // The stored docFlow is what the token exchange is keyed on; the outcome arrives
                // in changeTokenSuccess or changeTokenError.
                String docFlow = AccountManager.getInstance().getDocFlow(this);
                mPresenter.changeToken(docFlow);
            } else {
                startMain();
            }
        }else {
           // The result comes back through getGreenType, the UrlContract.View callback, which
           // opens the consent dialog.
           mUrlPresenter.getUrl(this,UrlPresenter.ALL);
        }


    }

    /**
     * Builds and shows the consent dialog from the agreement titles in resp. Cancel closes the
     * activity. OK stores the agreement, starts the SDK setup and then follows the same logged-in
     * or logged-out branch as initView.
     */
    private void showPrivateAgreementDialog(GreenTypeResp resp) {
        View view = View.inflate(this, R.layout.view_dialog_private_agreement, null);

        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);

        // 设置 Link 可被点击
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder  =  getSpanInfo(resp);
        tvContent.setText(builder);

        // Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons must
        // be chosen.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).show();

        tvCancel.setOnClickListener(v -> finish());

        tvOk.setOnClickListener(v -> {
            //同意隐私协议条款
            AccountManager.getInstance().setPrivateAgreement();
            dialog.dismiss();
            // SDK initialisation waits until after the agreement has been recorded, so nothing is
            // started before consent.
            MyApplication.getApplication().initSDK();
            if (AccountManager.getInstance().isLogin(this)) {
                String docFlow = AccountManager.getInstance().getDocFlow(this);
                mPresenter.changeToken(docFlow);
            } else {
                startMain();
            }
        });

    }

    /**
     * Builds the dialog text from fixed wording and the two agreement titles from resp, in that
     * order. Each title gets the primary colour and its own click span. If resp lacks either
     * entry, the getGreenTypeTitle call has nothing to read from.
     */
    private SpannableStringBuilder getSpanInfo(GreenTypeResp resp){
      return   SpanStringUtils.getBuilder("")
                .append(this,"欢迎您使用星河安康产品！为了您更加放心地使用，请您务必仔细阅读，充分理解协议中的条款内容后再点击同意，以便您能够更好地行使个人权利及保护个人信息。\n" +
                        "【请您注意】如果您不同意以下协议或其中任何条款约定，您可以点击不同意，暂停使用星河安康的产品和服务。如果您点击同意即表示您已阅读并同意")
                .append(this,resp.getAppYhxy().getGreenTypeTitle())
                .setForegroundColor(ResUtils.getColor(R.color.colorPrimary))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
           // Requests the URL for the appYhxy agreement type; the same presenter instance also
           // served the initial ALL request.
           mUrlPresenter.getUrl(SplashActivity.this,UrlPresenter.appYhxy);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .append(this,resp.getAppYsZhc().getGreenTypeTitle())
                .setForegroundColor(ResUtils.getColor(R.color.colorPrimary))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        NBSActionInstrumentation.onClickEventEnter(widget, this);
                        // Same as the other title link, but for the appYsZhc agreement type.
                        mUrlPresenter.getUrl(SplashActivity.this,UrlPresenter.appYsZhc);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .append(this,"并同意将您的服务信息上传至医疗监管平台。")
                .create(this);
    }

    /**
     * Waits 1800 ms on the application-wide handler, then runs three checks in order: Wi-Fi proxy,
     * root, then CheckDeviceRealMachine.verify. The first check that returns true shows its
     * warning and stops. In that case there is no navigation and the activity is not finished, and
     * the confirm button has no listener.
     */
    private void startMain() {
        MyApplication.getMyAppHandler().postDelayed(() -> {
            // A screen left or rotated away in the meantime neither warns nor navigates.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // 检测代理
            if (AppUtils.isWifiProxy(SplashActivity.this)) {
                new AlertDialog.Builder(SplashActivity.this)
                        .setCancelable(false)
                        .setTitle(ResUtils.getText(R.string.str_tip))
                        .setMessage("检测到设备已开启网络代理模式，可能会导致用户隐私泄露，用户财产损失。请谨慎使用！")
                        .setPositiveButton(ResUtils.getText(R.string.str_confirm), null)
                        .show();
                return;
            }
            // 检测root
            if (CheckRootUtils.isDeviceRooted()) {
                new AlertDialog.Builder(SplashActivity.this)
                        .setCancelable(false)
                        .setTitle(ResUtils.getText(R.string.str_tip))
                        .setMessage("检测到设备已开Root权限，可能会导致用户隐私泄露，用户财产损失。请谨慎使用！")
                        .setPositiveButton(ResUtils.getText(R.string.str_confirm), null)
                        .show();
                return;
            }
            // 检测模拟器
            if (CheckDeviceRealMachine.verify(SplashActivity.this)) {
                new AlertDialog.Builder(SplashActivity.this)
                        .setCancelable(false)
                        .setTitle(ResUtils.getText(R.string.str_tip))
                        .setMessage("检测到当前设备为模拟器，可能会导致用户隐私泄露，部分功能无法正常使用！")
                        .setPositiveButton(ResUtils.getText(R.string.str_confirm), null)
                        .show();
                return;
            }

            // Login is read again when the delay ends, so a token saved by changeTokenSuccess
            // counts. Signed in goes to MainActivity; otherwise VerifyLoginActivity.
            if (AccountManager.getInstance().isLogin(SplashActivity.this)) {
                launchActivity(MainActivity.class);
            } else {
                launchActivity(VerifyLoginActivity.class);
            }
            // Finishing removes the splash from the back stack, so back from the next screen does
            // not return here.
            finish();
        }, 1800);
    }

    @Override
    public void changeTokenSuccess(ChangeTokenRespEntity changeTokenRespEntity) {
        // The new token is saved before startMain, so the delayed login check and later requests
        // see it.
        AccountManager.getInstance().saveToken(this, changeTokenRespEntity.getToken());
        startMain();
    }

    @Override
    public void changeTokenError(int statusCode) {
        // Any status other than CODE_UNAUTHORIZED still moves on to startMain; for that code this
        // method starts nothing.
        if (statusCode != HttpCallback.CODE_UNAUTHORIZED) {
            startMain();
        }
    }

    @Override
    public void loginSuccess(Doctor doctor) {

    }

    @Override
    public void getGreenType(GreenTypeResp resp) {
        // Reached after the ALL lookup made in initView when no agreement is on record.
        showPrivateAgreementDialog(resp);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end marker follows it, so the measured span
        // covers the base class's setup, including initView. The other lifecycle overrides bracket
        // their super calls in the same way.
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
