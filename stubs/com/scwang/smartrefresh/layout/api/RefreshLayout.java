/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): a small working replacement.
 * The refresh layout as the listeners see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    /** Shows the header and calls the refresh listener, as a pull would. */
    boolean autoRefresh();

    void finishRefresh();

    void finishLoadMore();

    /** Ends loading and keeps load-more off until the next finishLoadMore(). */
    void finishLoadMoreWithNoMoreData();
}
