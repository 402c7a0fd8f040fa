/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): a small working replacement.
 * Makes the footer of every SmartRefreshLayout (SmartRefreshLayout.setDefaultRefreshFooterCreator).
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
