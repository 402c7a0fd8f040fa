/*
 * Lists community posts fetched from the server in a vertical RecyclerView, with pull-to-refresh
 * and tap-to-open detail. init builds an empty adapter and starts the first request. communityList
 * replaces the adapter's data on success and only then attaches the adapter to the list, and the
 * refresh listener repeats the same request. Tapping a row passes the whole CommunityBean,
 * serialized under the key "item", to CommunityDetailActivity. Load-more is switched off, so each
 * response replaces the whole list.
 */
package com.fenriza.consumer.fragment.vest;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.vest.CommunityDetailActivity;
import com.fenriza.consumer.adapter.CommunityAdapter;
import com.fenriza.consumer.bean.CommunityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 社区
 */
public class CommunityFragment extends BaseFragment {

    private CommunityAdapter mAdapter;
    private SmartRefreshLayout smart_refresh;
    private RecyclerView recyclerView;

    public static CommunityFragment getInstance() {
        return new CommunityFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        smart_refresh = findViewByIds(R.id.smart_refresh);
        recyclerView = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle arguments) {
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);
        List<CommunityBean> commodityBeans = new ArrayList<>();
        mAdapter = new CommunityAdapter(commodityBeans);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // setAdapter only happens after the first successful response, but the adapter is told
        // about the RecyclerView now. The empty-view layout is registered in advance so that a
        // response with no items shows it.
        mAdapter.onAttachedToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.view_request_result);
        communityList();

    }

    private void communityList() {
        showProgress();
        HashMap<String, Object> map = new HashMap<>();
        // onSuccess casts data to a List of CommunityBean, so the callback built from
        // CommunityBean.class and true must deliver the response in that shape. The cast is
        // unchecked, so a different shape would only fail when items are read.
        RequestUtil.getInstance().get(ConfigServer.COMMUNITY_LIST, map, new HttpRequestCallBack(CommunityBean.class, true) {
            @Override
            public void onSuccess(Object data, String msg) {
                List<CommunityBean> item = (List<CommunityBean>) data;
                mAdapter.setNewData(item);
                // Runs on every success, including each refresh, so the same adapter is set on the
                // list again each time.
                recyclerView.setAdapter(mAdapter);
                dismissProgress();
            }

            @Override
            public void onFail(String errCode, String msg) {
                // The progress dialog opened at the top of communityList is dismissed on both
                // paths, so a failed request does not leave it on screen.
                dismissProgress();
                showToast(msg);
            }
        });
    }

    @Override
    protected void widgetListener() {
        // Only pull-down refresh stays active; there is no paging.
        smart_refresh.setEnableLoadMore(false);
        // mAdapter must already exist here, so this relies on init having run before
        // widgetListener.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes the adapter's current data, which is the list from the latest
                // successful response.
                CommunityBean communityBean = mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", communityBean);
                IntentUtil.gotoActivity(activity, CommunityDetailActivity.class, bundle);
            }
        });
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh runs right after the request is sent, not in its callback. The
                // pull indicator therefore closes at once, while the progress dialog from
                // communityList covers the wait.
                communityList();
                smart_refresh.finishRefresh();
            }
        });

    }
}
