/*
 * Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): a small working
 * replacement. Called when a list row is tapped.
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {

    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
