/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): a small working replacement.
 * Tells whether a content view rests at its top (refresh may start) or bottom (load-more may start).
 */
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

public class ScrollBoundaryDeciderAdapter {

    /** True when the content cannot scroll further up. */
    public boolean canRefresh(View content) {
        return !content.canScrollVertically(-1);
    }

    /** True when the content cannot scroll further down. */
    public boolean canLoadMore(View content) {
        return !content.canScrollVertically(1);
    }
}
