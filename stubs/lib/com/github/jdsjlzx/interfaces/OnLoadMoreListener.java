// Stand-in for the LRecyclerView library (com.github.jdsjlzx) in this build.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
