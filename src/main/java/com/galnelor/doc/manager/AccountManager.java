/*
 * Keeps login state in the private preferences file named account: the token, the doctor's flow,
 * the doctor as Gson JSON and the privacy-agreement flag. The class holds no fields, so every call
 * reads the preferences again and all state survives restarts. Writes use apply, which updates the
 * in-memory preferences at once and the file later.
 */
package com.galnelor.doc.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galnelor.doc.common.MyApplication;
import com.galnelor.doc.entity.response.Doctor;
import com.google.gson.Gson;

/**
 * The signed-in doctor, the token and the privacy agreement, kept in preferences.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();
    private static final String KEY_AGREEMENT = "private_agreement";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_DOC_FLOW = "doc_flow";
    private static final String KEY_DOCTOR = "doctor";

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return MyApplication.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /** 是否已同意隐私协议 */
    public boolean isPrivateAgreement() {
        return sp().getBoolean(KEY_AGREEMENT, false);
    }

    /** 同意隐私协议条款 */
    public void setPrivateAgreement() {
        sp().edit().putBoolean(KEY_AGREEMENT, true).apply();
    }

    public boolean isLogin(Context context) {
        // Both token and docFlow must be non-empty; if either is missing, the user counts as
        // logged out.
        return !TextUtils.isEmpty(getToken()) && !TextUtils.isEmpty(getDocFlow());
    }

    public String getDocFlow(Context context) {
        return getDocFlow();
    }

    public String getDocFlow() {
        return sp().getString(KEY_DOC_FLOW, null);
    }

    public void saveToken(Context context, String token) {
        sp().edit().putString(KEY_TOKEN, token).apply();
    }

    public String getToken() {
        return sp().getString(KEY_TOKEN, null);
    }

    public void saveUserInfo(Context context, Doctor doctor) {
        // doctor must not be null. The flow is stored apart from the JSON, so getDocFlow and
        // isLogin need no parsing.
        sp().edit().putString(KEY_DOC_FLOW, doctor.getDoctorFlow()).putString(KEY_DOCTOR, new Gson().toJson(doctor)).apply();
    }

    public Doctor getUserInfo() {
        // Before any save or after logout, the stored string is null and Gson returns null for it,
        // so callers must check the result.
        return new Gson().fromJson(sp().getString(KEY_DOCTOR, null), Doctor.class);
    }

    /** Forgets the doctor and the token; the agreement stays accepted. */
    public void logout() {
        sp().edit().remove(KEY_TOKEN).remove(KEY_DOC_FLOW).remove(KEY_DOCTOR).apply();
    }
}
