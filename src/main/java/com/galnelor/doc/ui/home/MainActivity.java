/*
 * Home screen that hosts MyFragment in fl_content; initView adds it only when the container is
 * empty.
 */
package com.galnelor.doc.ui.home;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseActivity;
import com.galnelor.doc.ui.fragment.MyFragment;

/**
 * 首页：承载“我的”页面
 */
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // After a restore the fragment manager brings MyFragment back by itself.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            // commit is asynchronous, so the fragment appears after initView returns.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new MyFragment())
                    .commit();
        }
    }
}
