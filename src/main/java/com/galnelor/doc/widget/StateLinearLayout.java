/*
 * Moves whatever children the layout file declared into one content wrapper and adds a centred
 * state page beside it, so that one of the two is visible at a time. onFinishInflate builds both,
 * and it must run before any show method because those methods use the fields it sets. showSuccess
 * reveals the content. showLoading, showError, showNoNetwork and showEmpty all go through
 * showStatePage, which hides the content and chooses the spinner, the message and whether 重试
 * appears. Tapping 重试 calls the listener set by setonErrorRefreshListener.
 */
package com.galnelor.doc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 多状态布局：显示布局里的内容（成功），或者加载中、加载失败、无网络、空数据页面。
 * The children from the layout file move into one content wrapper that the states hide or show;
 * the error pages' 重试 calls onErrorRefresh().
 */
public class StateLinearLayout extends LinearLayout {

    public interface onErrorRefreshListener {
        void onErrorRefresh();
    }

    private LinearLayout mContent;
    private LinearLayout mStatePage;
    private ProgressBar mPbLoading;
    private TextView mTvState;
    private TextView mTvRetry;
    private onErrorRefreshListener mOnErrorRefreshListener;

    public StateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = new LinearLayout(getContext());
        // The wrapper copies this layout's orientation so that the moved children keep their
        // arrangement.
        mContent.setOrientation(getOrientation());
        // The loop always takes index 0 and removes it before re-adding it, because a view can
        // have only one parent and each removal shifts the rest down. Three declared children
        // therefore take three passes, and the loop ends when this layout is empty.
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            mContent.addView(child);
        }
        // The wrapper is added only after the loop, so it is never moved into itself.
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mStatePage = new LinearLayout(getContext());
        mStatePage.setOrientation(VERTICAL);
        mStatePage.setGravity(Gravity.CENTER);
        // The page starts hidden, so the inflated content is what shows until a show method runs.
        mStatePage.setVisibility(GONE);
        mPbLoading = new ProgressBar(getContext());
        mStatePage.addView(mPbLoading);
        mTvState = new TextView(getContext());
        // The padding is in raw pixels and is not scaled by density.
        mTvState.setPadding(0, 24, 0, 24);
        mStatePage.addView(mTvState);
        mTvRetry = new TextView(getContext());
        mTvRetry.setText("重试");
        mTvRetry.setOnClickListener(v -> mOnErrorRefreshListener.onErrorRefresh());
        mStatePage.addView(mTvRetry);
        addView(mStatePage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setonErrorRefreshListener(onErrorRefreshListener listener) {
        mOnErrorRefreshListener = listener;
    }

    public void showSuccess() {
        mStatePage.setVisibility(GONE);
        mContent.setVisibility(VISIBLE);
    }

    public void showLoading() {
        showStatePage(true, "加载中...", false);
    }

    public void showError() {
        showStatePage(false, "加载失败", true);
    }

    public void showNoNetwork() {
        showStatePage(false, "网络连接失败，请检查网络", true);
    }

    public void showEmpty() {
        showStatePage(false, "暂无数据", false);
    }

    /**
     * Only error and no-network pass retry=true, and only loading passes loading=true. The empty
     * state shows the text alone.
     */
    private void showStatePage(boolean loading, String text, boolean retry) {
        mContent.setVisibility(GONE);
        mStatePage.setVisibility(VISIBLE);
        mPbLoading.setVisibility(loading ? VISIBLE : GONE);
        mTvState.setText(text);
        mTvRetry.setVisibility(retry ? VISIBLE : GONE);
    }
}
