/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): a small working replacement.
 * The view shown at the bottom while more data loads.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();
}
