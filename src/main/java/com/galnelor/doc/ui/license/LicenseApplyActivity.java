/*
 * Static screen for applying for an electronic licence: it only sets the header, and the back
 * button closes it.
 */
package com.galnelor.doc.ui.license;

import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 电子证照申请：未取得电子证照（certFlag 不是 "Y"）的医生从我的页进入。
 */
public class LicenseApplyActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_license_apply;
    }

    @Override
    public void initView() {
        tvTitle.setText("电子证照");
    }

    @OnClick(R.id.ibtn_left)
    public void onClick() {
        finish();
    }
}
