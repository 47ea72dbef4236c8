/*
 * Lets the user pick one of three text sizes and saves the choice as a float multiplier under
 * KEY_TEXT_SCALE in the PREF_SETTING preferences. initData turns the stored multiplier back into a
 * checked radio button, and the group listener writes the new multiplier each time the selection
 * changes.
 */
package com.galnelor.doc.ui.setting;

import android.content.SharedPreferences;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 设置：字体大小（标准/大/特大），以倍数存入设置，之后打开的页面按它调整字号。
 */
public class SettingActivity extends BaseActivity {

    private static final float SCALE_NORMAL = 1.0f;
    private static final float SCALE_LARGE = 1.15f;
    private static final float SCALE_HUGE = 1.3f;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rg_text_size)
    RadioGroup rgTextSize;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        tvTitle.setText("设置");
    }

    @Override
    public void initData() {
        float scale = getTextScale(this);
        // These are thresholds rather than exact matches, so any stored value maps to a button:
        // 1.2 checks large, and anything below 1.15 checks normal.
        if (scale >= SCALE_HUGE) {
            rgTextSize.check(R.id.rb_text_huge);
        } else if (scale >= SCALE_LARGE) {
            rgTextSize.check(R.id.rb_text_large);
        } else {
            rgTextSize.check(R.id.rb_text_normal);
        }
    }

    @Override
    public void initListener() {
        rgTextSize.setOnCheckedChangeListener((group, checkedId) -> {
            // Any checked id other than the large or huge button, including the normal one, saves
            // 1.0.
            float scale = SCALE_NORMAL;
            if (checkedId == R.id.rb_text_large) {
                scale = SCALE_LARGE;
            } else if (checkedId == R.id.rb_text_huge) {
                scale = SCALE_HUGE;
            }
            SharedPreferences sp = getSharedPreferences(PREF_SETTING, MODE_PRIVATE);
            sp.edit().putFloat(KEY_TEXT_SCALE, scale).apply();
        });
    }

    @OnClick(R.id.ibtn_left)
    public void onClick() {
        finish();
    }
}
