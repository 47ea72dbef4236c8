/*
 * Inflates the fragment's layout, binds its views, creates the presenter, then runs initView,
 * initListener and initData. The order differs from BaseActivity, where initData runs before
 * initListener. Registration for events happens in onCreateView and unregistration in
 * onDestroyView, so they follow the life of the view, not of the fragment.
 */
package com.galnelor.doc.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A fragment with a presenter: binds its view, then runs initView, initListener and initData.
 * Events are delivered while its view exists.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    public abstract P initPresenter();

    protected void initListener() {
    }

    protected void initData() {
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    protected void receiveEvent(BaseEvent event) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The presenter is built again each time the view is recreated, such as when the fragment
        // returns from the back stack.
        mPresenter = initPresenter();
        initView(savedInstanceState);
        initListener();
        initData();
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(BaseEvent event) {
        receiveEvent(event);
    }

    @Override
    public void onDestroyView() {
        // Checks registration first, because only fragments that asked for events were registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mUnbinder.unbind();
        super.onDestroyView();
    }

    protected void launchActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
