/*
 * Turns Retrofit answers into onSuccess or onFail calls, in a fixed order: HTTP 401 first, then a
 * missing body, then the server's own code. Subclasses must implement onSuccess; onFail shows a
 * short toast unless it is overridden.
 */
package com.galnelor.doc.api;

import android.content.Intent;

import com.galnelor.doc.common.MyApplication;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.ui.login.VerifyLoginActivity;
import com.galnelor.doc.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Unwraps a {@link BaseResponse}: code 200 goes to onSuccess, anything else to onFail. A token
 * the server refuses (HTTP 401) ends the login and opens the login screen.
 */
public abstract class HttpCallback<T> implements Callback<BaseResponse<T>> {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_NET_ERROR = -1;
    public static final int CODE_UNAUTHORIZED = 401;

    public abstract void onSuccess(T data);

    /** Shows the message; code is the server's code, the HTTP status, or -1 for a network error. */
    public void onFail(int code, String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
        BaseResponse<T> body = response.body();
        // Checked before the body, because a 401 answer has no parsed body. The login is cleared
        // before the login screen opens, and CLEAR_TASK removes the screens stacked below it.
        if (response.code() == CODE_UNAUTHORIZED) {
            AccountManager.getInstance().logout();
            MyApplication app = MyApplication.getApplication();
            app.startActivity(new Intent(app, VerifyLoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            onFail(CODE_UNAUTHORIZED, "登录已失效，请重新登录");
        } else if (body == null) {
            // Retrofit gives a null body for non-2xx answers, so an HTTP 500 shows 服务器错误(500).
            onFail(response.code(), "服务器错误(" + response.code() + ")");
        } else if (body.getCode() == CODE_SUCCESS) {
            // A success can still carry null data, so onSuccess must accept null.
            onSuccess(body.getData());
        } else {
            onFail(body.getCode(), body.getMsg());
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
        onFail(CODE_NET_ERROR, "网络连接失败，请检查网络");
    }
}
