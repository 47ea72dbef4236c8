/*
 * Creates its presenter by overriding the package-private createPresenter hook, so mPresenter is
 * already set when BaseActivity runs initView.
 */
package com.galnelor.doc.base;

/**
 * A screen with a presenter, created before initView.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {

    protected P mPresenter;

    public abstract P initPresenter();

    @Override
    void createPresenter() {
        mPresenter = initPresenter();
    }
}
