/*
 * Lists the current user's managers, fetched by a GET with no parameters. The whole list reloads
 * on every `init`, on pull-to-refresh, on a tap on the empty-result view, and on each order-status
 * event from the event bus. Each successful reply replaces the backing list in place, notifies the
 * adapter, and switches between the list and a tagged empty view. Success and failure both stop
 * the progress and refresh indicators. The activity registers with the event bus in `init` and
 * unregisters in `onDestroy`.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.OrderStatusEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.widget.TitleView;
import com.peldetra.modulecommon.widget.view.CustomRequestResultView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.ManagerListAdapter;
import com.fenriza.consumer.bean.ManagerBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManagerListActivity extends BaseActivity {

    private TitleView title_view;
    private ListView lv_base;
    public SmartRefreshLayout refresh_view;
    private ManagerListAdapter adapter;
    private ArrayList<ManagerBean> arrayList;

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        lv_base = findViewByIds(R.id.lv_base);
        refresh_view = findViewByIds(R.id.refresh_view);
    }

    @Override
    public void init(Bundle extras) {
        EventBusUtils.register(this);
        // The list and adapter are created once and reused, since each reply refills this same
        // list.
        if (adapter == null) {
            arrayList = new ArrayList<>();
            adapter = new ManagerListAdapter(activity, arrayList);
            lv_base.setAdapter(adapter);
        }
        // Unlike a size check, this loads on every `init`, even when rows are already shown.
        getMyManagerPersonal();
    }

    @Override
    public void widgetListener() {
        // Only pull-to-refresh is wired; there is no load-more listener on this screen.
        refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMyManagerPersonal();
            }
        });
    }

    private void getMyManagerPersonal() {
        showProgress();
        HashMap<String, Object> hm = new HashMap<>();
        // The empty map sends no query parameters; the endpoint decides whose managers to return.
        RequestUtil.getInstance().get(ConfigServer.METHOD_GETMYMANAGERPERSONAL, hm, new HttpRequestCallBack<ArrayList<ManagerBean>>(ManagerBean.class, true) {
            @Override
            public void onSuccess(ArrayList<ManagerBean> Data, String SuccessTip) {
                // Clear then add keeps the adapter's list reference valid while replacing all
                // rows.
                arrayList.clear();
                arrayList.addAll(Data);
                adapter.notifyDataSetChanged();
                // Zero rows hides the refresh layout and shows the tagged result view; any rows
                // reverse that.
                if (arrayList.size() <= 0) {
                    setNoData(true);
                } else {
                    setNoData(false);
                }
                dismissProgress();
                requestFinish();
            }

            @Override
            public void onFail(String fail_code, String FailTip) {
                // Failure keeps the previous rows and visibility; only the toast and the indicator
                // stops happen.
                showToast(FailTip);
                dismissProgress();
                requestFinish();
            }
        });
    }

    protected void requestFinish() {
        requestFinish(false);
    }

    /**
     * The one-argument overload always passes false, so the footer is never marked as having no
     * more data here.
     */
    protected void requestFinish(boolean isLastPage) {
        if (refresh_view == null) {
            return;
        }
        if (isLastPage) {
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        refresh_view.finishRefresh();
    }

    private void setNoData(boolean NoData) {
        // The result view is found by tag in `viewParent`; the click listener is replaced on each
        // call, and fast repeat taps are ignored.
        CustomRequestResultView customRequestResultView = viewParent.findViewWithTag("CustomRequestResultView");
        if (NoData) {
            customRequestResultView.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.GONE);
        } else {
            customRequestResultView.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);
        }
        customRequestResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                getMyManagerPersonal();
            }
        });
    }

    /**
     * Any order-status event reloads the full list regardless of its content; it runs on the main
     * thread because the reload shows progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusEvent(OrderStatusEvent event) {
        getMyManagerPersonal();
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in `init`, so a destroyed screen gets no
        // more events.
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_manager_list;
    }

}
