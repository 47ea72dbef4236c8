/*
 * Security settings screen whose one entry opens the prescription password setup; the back button
 * closes it.
 */
package com.galnelor.doc.ui.my;

import android.view.View;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 安全中心: the entry to the prescription password (开方密码).
 */
public class SecuritySettingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_setting;
    }

    @Override
    public void initView() {
        tvTitle.setText("安全中心");
    }

    @OnClick({R.id.ibtn_left, R.id.tv_recipe_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.ibtn_left:
                finish();
                break;

            //开方密码
            case R.id.tv_recipe_pwd:
                // false records that the password screen was opened from here rather than from
                // prescribing.
                RecipePwdSettingActivity.start(this, false);
                break;
        }
    }
}
