/*
 * Shows the daily cat-food tasks in a list that takes its full content height, and drives the
 * SmartRefreshLayout it is given. The constructor builds the list and calls onRefresh, so a
 * request goes out as soon as the view is created. onRefresh fetches the whole list, replaces
 * dataList's contents in place, and stops the refresh spinner on success and on failure.
 * onLoadMore only stops the load-more state, because there are no pages.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenriza.consumer.adapter.CatEveryDayAdapter;
import com.fenriza.consumer.bean.CatEveryDayBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 每日猫币：每日任务列表，不分页，创建后加载
 */
public class CatDayView extends LinearLayout {

    private SmartRefreshLayout refreshLayout;
    private CatEveryDayAdapter adapter;
    /**
     * The adapter is built over this list object, so updates must change it in place and then
     * notify, never reassign it.
     */
    private ArrayList<CatEveryDayBean> dataList = new ArrayList<>();

    public CatDayView(Context context, SmartRefreshLayout refreshLayout) {
        super(context);
        this.refreshLayout = refreshLayout;
        setOrientation(VERTICAL);
        ListViewForScrollView listView = new ListViewForScrollView(context);
        adapter = new CatEveryDayAdapter(context, dataList);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onRefresh();
    }

    public void onRefresh() {
        HashMap<String, Object> params = new HashMap<>();
        // Sent with no parameters, because the list is fetched whole.
        RequestUtil.getInstance().get(ConfigServer.METHOD_GETEVERYDAYCATFOODRECORD, params,
                new HttpRequestCallBack(CatEveryDayBean.class, true) {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        dataList.clear();
                        // Unchecked cast. The callback built with CatEveryDayBean.class is
                        // expected to hand back a List of that type.
                        dataList.addAll((List<CatEveryDayBean>) data);
                        adapter.notifyDataSetChanged();
                        // Called on both paths, so the refresh spinner stops whatever the outcome.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        ToastUtil.showToast(getContext(), msg);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * 列表不分页，只结束加载状态
     */
    public void onLoadMore() {
        refreshLayout.finishLoadMore();
    }
}
