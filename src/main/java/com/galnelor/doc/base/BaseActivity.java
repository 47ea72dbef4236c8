/*
 * Sets the layout, binds the views and creates any presenter, then runs initView, initData and
 * initListener in that order. Only after that does it register for events, so events posted during
 * these steps are not delivered to the screen. onDestroy unregisters the screen and releases the
 * view bindings.
 */
package com.galnelor.doc.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.galnelor.doc.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the layout, binds its views, then runs initView, initData and
 * initListener, and delivers events while the screen exists if it asks for them.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Preferences of the settings screen; the text size is kept there as a scale. */
    public static final String PREF_SETTING = "setting";
    /**
     * Key of the float scale; 1.0 is the normal size.
     */
    public static final String KEY_TEXT_SCALE = "text_scale";

    private Unbinder mUnbinder;

    public abstract int getLayoutId();

    public abstract void initView();

    public void initData() {
    }

    public void initListener() {
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    protected void receiveEvent(BaseEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, and the bound views and presenter must
        // exist before initView uses them.
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        createPresenter();
        initView();
        initData();
        initListener();
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    /** BaseMvpActivity creates its presenter here, before initView. */
    void createPresenter() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(BaseEvent event) {
        receiveEvent(event);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Releases the ButterKnife view bindings before the activity is torn down.
        mUnbinder.unbind();
        super.onDestroy();
    }

    public void launchActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void toast(String msg) {
        ToastUtils.showShort(msg);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /** Scales the view's own text size by the size chosen in the settings. */
    public void setTextSize(TextView tv) {
        // Multiplies the current pixel size, so each call compounds: 30px at scale 1.2 becomes
        // 36px, and a second call gives 43.2px.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * getTextScale(this));
    }

    public static float getTextScale(Context context) {
        // Returns 1 when no size has been saved yet, so text keeps its normal size.
        return context.getSharedPreferences(PREF_SETTING, Context.MODE_PRIVATE).getFloat(KEY_TEXT_SCALE, 1f);
    }
}
