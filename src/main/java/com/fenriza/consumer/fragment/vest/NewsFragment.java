/*
 * Shows the message list fetched from the server in a vertical RecyclerView under a styled title
 * bar. init builds an empty adapter, sets the layout manager and sends the request. On success the
 * adapter gets the response list and is only then attached to the RecyclerView; on failure the
 * error message is toasted. No listeners are registered, so the rows are display-only.
 */
package com.fenriza.consumer.fragment.vest;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.NewsAdapter;
import com.fenriza.consumer.bean.NewsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 消息
 */
public class NewsFragment extends BaseFragment  {

    private NewsAdapter mAdapter;
    private RecyclerView recyclerView;

    public static NewsFragment getInstance() {
        return new NewsFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        recyclerView = findViewByIds(R.id.recycler);
    }

    @Override
    protected void widgetListener() {

    }

    @Override
    protected void init(Bundle arguments) {
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);
        List<NewsBean> commodityBeans = new ArrayList<>();
        mAdapter = new NewsAdapter(commodityBeans);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Unlike the community list, this request shows no progress dialog while it waits.
        message();

    }

    private void message() {
        HashMap<String, Object> map = new HashMap<>();
        RequestUtil.getInstance().get(ConfigServer.MESSAGE, map, new HttpRequestCallBack(NewsBean.class,true) {
            @Override
            public void onSuccess(Object data, String msg) {
                // Unchecked cast: the callback built from NewsBean.class and true must deliver a
                // List of NewsBean.
                List<NewsBean> item = (List<NewsBean>) data;
                mAdapter.setNewData(item);
                // Until this runs, the RecyclerView has no adapter, so a failed request leaves the
                // list area empty apart from the toast.
                recyclerView.setAdapter(mAdapter);

            }

            @Override
            public void onFail(String errCode, String msg) {
                showToast(msg);
            }
        });
    }
}
