/*
 * Drives the login screen. It reads the phone, the code or password, and the agreement box from
 * the view, and checks them locally before any request is made. Both login paths end in the shared
 * login method, which stores the returned token before the view is told. sendVerify asks for an
 * SMS code and starts the view's countdown. changeToken swaps the token for a given doctor flow
 * and reports either the new data or the failure code.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.BaseResponse;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.common.MyApplication;
import com.galnelor.doc.entity.response.ChangeTokenRespEntity;
import com.galnelor.doc.entity.response.Doctor;
import com.galnelor.doc.interfaces.contract.LoginContract;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.util.StringUtils;
import com.galnelor.doc.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 登录：验证码、密码登录，刷新token
 */
public class LoginPresenter implements LoginContract.Presenter {

    /**
     * Seconds handed to the view's countdown after an SMS code has been sent.
     */
    private static final int VERIFY_TIME = 60;

    private LoginContract.View mView;

    public LoginPresenter(LoginContract.View view) {
        mView = view;
    }

    @Override
    public void changeToken(String docFlow) {
        Map<String, Object> param = new HashMap<>();
        param.put("docFlow", docFlow);
        ApiClient.getApi().changeToken(param).enqueue(new HttpCallback<ChangeTokenRespEntity>() {
            @Override
            public void onSuccess(ChangeTokenRespEntity data) {
                mView.changeTokenSuccess(data);
            }

            @Override
            public void onFail(int code, String msg) {
                // The base failure handling runs first. The view then receives only the code, so
                // it can branch on it.
                super.onFail(code, msg);
                mView.changeTokenError(code);
            }
        });
    }

    @Override
    public void sendVerify() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        ApiClient.getApi().sendLoginSms(param).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The countdown starts only after the server accepts the send, so a failed request
                // starts no timer.
                mView.setTimer(VERIFY_TIME);
            }
        });
    }

    @Override
    public void verifyLogin() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        // Checks run in order: phone, then code, then agreement. They stop at the first miss, so
        // each tap shows at most one prompt. The code is trimmed, so " 1234 " is sent as "1234".
        String code = StringUtils.strSafe(mView.getVerifyCode()).trim();
        if (code.isEmpty()) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        if (!checkAgreement()) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        param.put("code", code);
        login(ApiClient.getApi().verifyLogin(param));
    }

    @Override
    public void passwordLogin() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        // The password is not trimmed. Spaces are sent as typed, and a password made only of
        // spaces passes the empty check.
        String password = StringUtils.strSafe(mView.getPassword());
        if (password.isEmpty()) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (!checkAgreement()) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        param.put("password", password);
        login(ApiClient.getApi().passwordLogin(param));
    }

    /**
     * 登录成功先保存token，再交给界面
     */
    private void login(Call<BaseResponse<Doctor>> call) {
        call.enqueue(new HttpCallback<Doctor>() {
            @Override
            public void onSuccess(Doctor data) {
                // The token is saved before loginSuccess, so anything the view starts next already
                // finds it in AccountManager.
                AccountManager.getInstance().saveToken(MyApplication.getApplication(), data.getToken());
                mView.loginSuccess(data);
            }
        });
    }

    /**
     * 手机号为空或格式不对时提示并返回 null
     */
    private String checkPhone() {
        // A null from the view becomes an empty string before trimming. The pattern requires 11
        // digits starting with 1. For example, "12345678901" passes, while "1234567890" (10
        // digits) and "22345678901" fail.
        String phone = StringUtils.strSafe(mView.getMobile()).trim();
        if (phone.isEmpty()) {
            ToastUtils.showShort("请输入手机号");
            return null;
        }
        if (!phone.matches("^1\\d{10}$")) {
            ToastUtils.showShort("请输入正确的手机号");
            return null;
        }
        return phone;
    }

    private boolean checkAgreement() {
        // An unchecked box shows a prompt and stops the login before any request is sent.
        if (!mView.getIsCheckAgreement()) {
            ToastUtils.showShort("请阅读并同意用户协议");
            return false;
        }
        return true;
    }
}
