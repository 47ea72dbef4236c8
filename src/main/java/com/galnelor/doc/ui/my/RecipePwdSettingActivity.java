/*
 * Sets the doctor's prescription password after SMS verification. initData asks the presenter
 * whether a password exists, and the reply supplies the phone number used for the SMS request and
 * the save. The confirm button checks the code, the six-digit password and its repeat, then
 * encrypts the password to base64 and sends it with the phone and code. A successful SMS send
 * disables the send button and starts a 60-second countdown, which is cancelled in onDestroy.
 */
package com.galnelor.doc.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.entity.request.SaveOpPasswordReqParam;
import com.galnelor.doc.entity.response.GetDensityFreeRespEntity;
import com.galnelor.doc.interfaces.contract.OpPwdContract;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.presenter.OpPwdPresenter;
import com.galnelor.doc.util.EncryptionUtils;
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.util.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 设置开方密码. The extra says whether the prescribing screen opened it.
 */
public class RecipePwdSettingActivity extends BaseMvpActivity<OpPwdContract.Presenter> implements OpPwdContract.View {

    /**
     * Intent extra holding the boolean passed to start.
     */
    private static final String KEY_FROM_RECIPE = "from_recipe";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.btn_send_verify)
    Button btnSendVerify;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;

    private String mDocFlow;
    private String mPhone;
    /**
     * Created only once an SMS has been sent; null before that.
     */
    private CountDownTimer mCountDownTimer;

    public static void start(Context context, boolean isFromRecipe) {
        context.startActivity(new Intent(context, RecipePwdSettingActivity.class).putExtra(KEY_FROM_RECIPE, isFromRecipe));
    }

    @Override
    public OpPwdContract.Presenter initPresenter() {
        return new OpPwdPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recipe_pwd_setting;
    }

    @Override
    public void initView() {
        tvTitle.setText("设置开方密码");
    }

    @Override
    public void initData() {
        mDocFlow = AccountManager.getInstance().getDocFlow(this);
        // The result arrives in judgeHasOpPasswordSuccess, which keeps the phone number from the
        // reply.
        mPresenter.judgeHasOpPassword(mDocFlow, 0, "");
    }

    @OnClick({R.id.ibtn_left, R.id.btn_send_verify, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.ibtn_left:
                finish();
                break;

            //获取验证码
            case R.id.btn_send_verify:
                // mPhone is whatever the initial check returned.
                mPresenter.getOpPasswordSms(mPhone);
                break;

            //确定
            case R.id.btn_confirm:
                // The code and password are used exactly as typed, without trimming.
                String code = StringUtils.getEditText(etVerify);
                String pwd = StringUtils.getEditText(etPwd);
                if (StringUtils.isEmpty(code)) {
                    toast("请输入验证码");
                    return;
                }
                // matches needs the whole string to fit, so 123456 passes, while 12345, 1234567
                // and 12a456 are rejected.
                if (!pwd.matches("\\d{6}")) {
                    toast("请输入6位数字开方密码");
                    return;
                }
                // This is checked after the format, so a mismatched repeat only matters once the
                // first entry is six digits.
                if (!pwd.equals(StringUtils.getEditText(etPwdAgain))) {
                    toast("两次输入的密码不一致");
                    return;
                }
                SaveOpPasswordReqParam param = new SaveOpPasswordReqParam();
                param.setDoctorFlow(mDocFlow);
                param.setPhone(mPhone);
                param.setVerifyCode(code);
                // Only the encrypted, base64-encoded form is sent, never the plain digits.
                param.setOpPasswrod(EncryptionUtils.encryptToBase64(pwd, "YOUR_OP_PWD_KEY"));
                mPresenter.saveOpPassword(param);
                break;
        }
    }

    @Override
    public void judgeHasOpPasswordSuccess(int type, boolean hasOpPassword, boolean opPasswordRequired, int responseCode, String phonenum) {
        // Of the reply, only the phone number is kept; it is reused for the SMS and the save
        // requests.
        mPhone = phonenum;
        // Both outcomes of the check enable the send button.
        btnSendVerify.setEnabled(true);
    }

    @Override
    public void judgeHasOpPasswordFail() {
        btnSendVerify.setEnabled(true);
    }

    @Override
    public void getOpPasswordSmsSuccess(int responseCode) {
        // The button stays disabled for the whole countdown, so a second tap cannot start another
        // timer.
        btnSendVerify.setEnabled(false);
        mCountDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down: 42,500 ms left shows 42.
                btnSendVerify.setText(String.format(ResUtils.getText(R.string.str_retry), (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                btnSendVerify.setText(ResUtils.getText(R.string.str_re_get_verify));
                // After the 60 seconds the label is reset and the button can send again.
                btnSendVerify.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void saveOpPasswordSuccess() {
        toast("开方密码设置成功");
        finish();
    }

    @Override
    public void verifyOpPasswordSuccess(boolean isPasswordCorrect, int type) {
    }

    @Override
    public void getDensityFreeSuccess(GetDensityFreeRespEntity responseDataVo) {
    }

    @Override
    public void closeDensityFreeSuccess() {
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks, which would otherwise keep writing to the button after the screen is
        // gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
