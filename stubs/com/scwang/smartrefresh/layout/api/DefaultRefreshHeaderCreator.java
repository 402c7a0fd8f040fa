/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): a small working replacement.
 * Makes the header of every SmartRefreshLayout (SmartRefreshLayout.setDefaultRefreshHeaderCreator).
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
