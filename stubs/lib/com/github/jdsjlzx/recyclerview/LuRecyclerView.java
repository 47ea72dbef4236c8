// Stand-in for the LRecyclerView library (com.github.jdsjlzx) in this build: a RecyclerView that
// asks its OnLoadMoreListener for more rows once its last row is on screen, and shows the
// loading / no-more hint in a footer row (see LuRecyclerViewAdapter).
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

public class LuRecyclerView extends RecyclerView {
    private OnLoadMoreListener mLoadMoreListener;
    private LuRecyclerViewAdapter mWrapAdapter;
    private boolean mNoMore;
    private boolean mLoadingData;
    private boolean mRefreshing;

    private int mIndicatorColor = Color.GRAY;
    private int mHintColor = Color.GRAY;
    private int mFooterBackground = Color.TRANSPARENT;
    private String mLoadingHint = "正在加载中...";
    private String mNoMoreHint = "没有更多了";

    public LuRecyclerView(Context context) {
        super(context);
    }

    public LuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = (LuRecyclerViewAdapter) adapter;
        super.setAdapter(adapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** The stand-in has one spinner; the library's other progress styles are not drawn. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Colors are color resource ids: the spinner, the hint text and the footer background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mIndicatorColor = ContextCompat.getColor(getContext(), indicatorColor);
        mHintColor = ContextCompat.getColor(getContext(), hintColor);
        mFooterBackground = ContextCompat.getColor(getContext(), backgroundColor);
        updateFooter();
    }

    /** No caller reports a network error to the list, so the third hint is not shown. */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
        updateFooter();
    }

    /** While refreshing, scrolling to the end does not load more. */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    /** Ends a refresh or a load more. The size is not used by the stand-in. */
    public void refreshComplete(int pageSize) {
        if (mRefreshing) {
            mNoMore = false;
            mRefreshing = false;
        }
        mLoadingData = false;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        mNoMore = noMore;
        updateFooter();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        // Only a LinearLayoutManager, or a GridLayoutManager (which extends it), can start loading
        // here. Under a StaggeredGridLayoutManager this stub never asks for more rows, while the
        // library also loads more for that layout.
        if (mLoadMoreListener == null || mWrapAdapter == null || mNoMore || mLoadingData || mRefreshing
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int rows = mWrapAdapter.getInnerAdapter().getItemCount();
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (rows > 0 && lastVisible >= rows - 1) {
            mLoadingData = true;
            // This can run inside a layout pass; the footer text is changed after it.
            post(this::updateFooter);
            mLoadMoreListener.onLoadMore();
        }
    }

    View createFooterView() {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout footer = new LinearLayout(getContext());
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setMinimumHeight((int) (44 * density));
        footer.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ProgressBar progress = new ProgressBar(getContext());
        footer.addView(progress, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
        TextView hint = new TextView(getContext());
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hint.setPadding((int) (8 * density), 0, 0, 0);
        footer.addView(hint);
        return footer;
    }

    void bindFooterView(View footerView) {
        LinearLayout footer = (LinearLayout) footerView;
        ProgressBar progress = (ProgressBar) footer.getChildAt(0);
        TextView hint = (TextView) footer.getChildAt(1);
        boolean hasRows = mWrapAdapter != null && mWrapAdapter.getInnerAdapter().getItemCount() > 0;
        footer.setBackgroundColor(mFooterBackground);
        progress.setVisibility(mLoadingData ? VISIBLE : GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progress.setIndeterminateTintList(ColorStateList.valueOf(mIndicatorColor));
        }
        hint.setTextColor(mHintColor);
        hint.setText(mLoadingData ? mLoadingHint : (mNoMore && hasRows ? mNoMoreHint : ""));
    }

    private void updateFooter() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewHolder holder = getChildViewHolder(child);
            if (holder != null && holder.getItemViewType() == LuRecyclerViewAdapter.TYPE_FOOTER) {
                bindFooterView(child);
            }
        }
    }
}
