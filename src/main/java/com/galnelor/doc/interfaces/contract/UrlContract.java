/*
 * Contract for agreement pages. getUrl takes a Context, which a single-document type uses to open
 * its page directly, while ALL answers with the list through getGreenType.
 */
package com.galnelor.doc.interfaces.contract;

import android.content.Context;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.response.GreenTypeResp;

public interface UrlContract {

    interface View extends BaseView {
        /**
         * 协议文档（标题、地址），getUrl 取全部时回调
         */
        void getGreenType(GreenTypeResp resp);
    }

    interface Presenter extends BasePresenter {
        /**
         * type 为 ALL 时回调 getGreenType；为单个协议时直接打开该协议页面
         */
        void getUrl(Context context, String type);
    }
}
