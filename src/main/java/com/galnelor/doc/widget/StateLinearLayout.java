package com.galnelor.doc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 多状态布局：显示布局里的内容（成功），或者加载中、加载失败、无网络、空数据页面。
 * The children from the layout file are moved into one content wrapper, so switching states only
 * hides or shows that wrapper and never changes the children's own visibility. The error and
 * no-network pages have a 重试 button that calls onErrorRefreshListener.onErrorRefresh().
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

    public StateLinearLayout(Context context) {
        super(context);
    }

    public StateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupPages();
    }

    private void setupPages() {
        if (mContent != null) {
            return;
        }
        mContent = new LinearLayout(getContext());
        mContent.setOrientation(getOrientation());
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            mContent.addView(child);
        }
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        float density = getResources().getDisplayMetrics().density;
        mStatePage = new LinearLayout(getContext());
        mStatePage.setOrientation(VERTICAL);
        mStatePage.setGravity(Gravity.CENTER);
        mStatePage.setVisibility(GONE);

        mPbLoading = new ProgressBar(getContext());
        mStatePage.addView(mPbLoading, new LayoutParams((int) (36 * density), (int) (36 * density)));

        mTvState = new TextView(getContext());
        mTvState.setTextColor(Color.GRAY);
        mTvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvState.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        mTvState.setPadding(pad, pad, pad, pad);
        mStatePage.addView(mTvState, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTvRetry = new TextView(getContext());
        mTvRetry.setText("重试");
        mTvRetry.setTextColor(Color.DKGRAY);
        mTvRetry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvRetry.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(4 * density);
        border.setStroke(Math.max(1, (int) density), Color.GRAY);
        mTvRetry.setBackground(border);
        mTvRetry.setOnClickListener(v -> {
            if (mOnErrorRefreshListener != null) {
                mOnErrorRefreshListener.onErrorRefresh();
            }
        });
        mStatePage.addView(mTvRetry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(mStatePage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setonErrorRefreshListener(onErrorRefreshListener listener) {
        mOnErrorRefreshListener = listener;
    }

    public void showSuccess() {
        setupPages();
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

    private void showStatePage(boolean loading, String text, boolean retry) {
        setupPages();
        mContent.setVisibility(GONE);
        mStatePage.setVisibility(VISIBLE);
        mPbLoading.setVisibility(loading ? VISIBLE : GONE);
        mTvState.setText(text);
        mTvRetry.setVisibility(retry ? VISIBLE : GONE);
    }
}
