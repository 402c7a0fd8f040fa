/*
 * Shows the cat-coin detail records as a paged list of ten per page and drives the
 * SmartRefreshLayout passed in. onRefresh resets page to 1, and onLoadMore raises it, before both
 * call query, which sends page and limit. On reply, page 1 replaces the list and later pages
 * append. requestFinish then stops both refresh and load-more, disabling load-more when a page
 * comes back short. The callback reads page when the reply arrives, not when the request was sent.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.json.gson.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenriza.consumer.adapter.CatRecordAdapter;
import com.fenriza.consumer.bean.CatRecordBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 猫币明细：分页列表，每页 10 条，创建后加载第一页
 */
public class CatRecordView extends LinearLayout {

    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    private CatRecordAdapter adapter;
    private ArrayList<CatRecordBean.DataBean> dataList = new ArrayList<>();
    /**
     * 1-based page number, shared by refresh, load-more and the reply handling.
     */
    private int page = 1;

    public CatRecordView(Context context, SmartRefreshLayout refreshLayout) {
        super(context);
        this.refreshLayout = refreshLayout;
        setOrientation(VERTICAL);
        ListViewForScrollView listView = new ListViewForScrollView(context);
        adapter = new CatRecordAdapter(context, dataList);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onRefresh();
    }

    public void onRefresh() {
        page = 1;
        query();
    }

    public void onLoadMore() {
        page = page + 1;
        query();
    }

    private void query() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("limit", PAGE_SIZE);
        RequestUtil.getInstance().get(ConfigServer.FIND_CAPITAL_DETAIL, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                // The reply arrives as a JSON string whose "data" array holds the records.
                ArrayList<CatRecordBean.DataBean> list = GsonUtil.json2ListBean((String) data, CatRecordBean.DataBean.class, "data");
                // 第一页替换，之后追加
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
                // 不足一页说明没有更多了
                requestFinish(list.size() < PAGE_SIZE);
            }

            @Override
            public void onFail(String code, String msg) {
                // 加载失败，页码退回
                if (page > 1) {
                    // Page 1 is never lowered, so a failed refresh stays on page 1.
                    page = page - 1;
                }
                ToastUtil.showToast(getContext(), msg);
                // Passing false keeps load-more enabled so the user can try again.
                requestFinish(false);
            }
        });
    }

    private void requestFinish(boolean isNoMoreData) {
        if (isNoMoreData) {
            // Example: 7 records on page 3 is fewer than 10, so no more pages are offered.
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Both end calls run whichever gesture started the request, so this one method serves
        // refresh and load-more.
        refreshLayout.finishRefresh();
    }
}
