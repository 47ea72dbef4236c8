/*
 * Fetches the agreement documents from the server by type. For ALL, the whole response goes to the
 * view. For a single type, the matching entry is picked and opened in WebViewActivity with its URL
 * and title, and the view is not called at all.
 */
package com.galnelor.doc.presenter;

import android.content.Context;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.response.GreenTypeResp;
import com.galnelor.doc.interfaces.contract.UrlContract;
import com.galnelor.doc.ui.common.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议文档：取全部标题，或打开其中一份
 */
public class UrlPresenter implements UrlContract.Presenter {

    /**
     * Sent as the type to ask for every document at once.
     */
    public static final String ALL = "ALL";
    /** 用户协议 */
    public static final String appYhxy = "appYhxy";
    /** 隐私政策 */
    public static final String appYsZhc = "appYsZhc";
    /** 医生入驻协议 */
    public static final String appYShrZhxy = "appYShrZhxy";

    private UrlContract.View mView;

    public UrlPresenter(UrlContract.View view) {
        mView = view;
    }

    @Override
    public void getUrl(Context context, String type) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        ApiClient.getApi().getGreenType(param).enqueue(new HttpCallback<GreenTypeResp>() {
            @Override
            public void onSuccess(GreenTypeResp data) {
                if (ALL.equals(type)) {
                    mView.getGreenType(data);
                    return;
                }
                GreenTypeResp.GreenType doc;
                // Any type other than appYhxy and appYsZhc, unknown ones included, opens the
                // appYShrZhxy entry.
                switch (type) {
                    case appYhxy:
                        doc = data.getAppYhxy();
                        break;
                    case appYsZhc:
                        doc = data.getAppYsZhc();
                        break;
                    default:
                        doc = data.getAppYShrZhxy();
                        break;
                }
                // The Context passed to getUrl is held by the callback until the response arrives,
                // and is then used to start the activity.
                WebViewActivity.launch(context, doc.getGreenTypeUrl(), doc.getGreenTypeTitle());
            }
        });
    }
}
