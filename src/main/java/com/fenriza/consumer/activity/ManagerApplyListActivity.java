/*
 * Fetches and shows the list of matching results for the current user's order. It posts the saved
 * location and the order id to the apply-handler endpoint. `init` builds the list and adapter
 * once, passes the order id to the adapter, and loads only while the list is empty.
 * Pull-to-refresh, load-more and a tap on the empty-result view all call `sayManagers`, which
 * reloads the whole list. Each reply replaces the rows, switches between the list and a tagged
 * empty view, and stops the refresh indicator.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.widget.TitleView;
import com.peldetra.modulecommon.widget.view.CustomRequestResultView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MatchingResultListAdapter;
import com.fenriza.consumer.bean.MatchingResultBean;

import java.util.ArrayList;
import java.util.HashMap;

public class ManagerApplyListActivity extends BaseActivity {

    private TitleView title_view;
    private ListView lv_base;
    public SmartRefreshLayout refresh_view;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * always sees this same instance.
     */
    private ArrayList<MatchingResultBean> arrayList;
    private MatchingResultListAdapter adapter;

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        lv_base = findViewByIds(R.id.lv_base);
        refresh_view = findViewByIds(R.id.refresh_view);
    }

    @Override
    public void init(Bundle extras) {
        // The list and adapter are created only on the first `init`, so a later `init` keeps the
        // rows already loaded; the third constructor argument 0 is passed as is.
        if (adapter == null) {
            arrayList = new ArrayList<>();
            adapter = new MatchingResultListAdapter(activity, arrayList, 0);
            lv_base.setAdapter(adapter);
        }
        UserInfoBean mUserInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        // The order id is read again from the application's user info on every `init`, so the
        // adapter follows the current order.
        adapter.setOrderId(mUserInfoBean.getOrderId());
        // The request is skipped when rows are present, e.g. a second `init` with 5 rows loaded
        // sends nothing.
        if (arrayList.size() <= 0) {
            sayManagers();
        }
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                sayManagers();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                sayManagers();
            }
        });
    }

    private void sayManagers() {
        showProgress();
        LocationBean mLocationBean = ModuleBaseApplication.getInstance().getLocationBean();
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("cityCode", mLocationBean.getCityCode());
        hm.put("adCode", mLocationBean.getAdCode());
        hm.put("latitude", mLocationBean.getLatitude());
        hm.put("longitude", mLocationBean.getLongitude());
        hm.put("orderId", ModuleBaseApplication.getInstance().getUserInfoBean().getOrderId());
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_APPLY_HANDLER, hm, new HttpRequestCallBack<ArrayList<MatchingResultBean>>(MatchingResultBean.class, true) {
            @Override
            public void onSuccess(ArrayList<MatchingResultBean> Data, String SuccessTip) {
                // Replaces the rows rather than appending, so a load-more reply of 3 items leaves
                // exactly 3 rows.
                arrayList.clear();
                arrayList.addAll(Data);
                adapter.notifyDataSetChanged();
                // An empty reply shows the tagged result view and hides the refresh layout; any
                // rows reverse that.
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
                // On failure the rows and visibility stay as they were; only the progress and
                // refresh indicators are stopped.
                dismissProgress();
                showToast(FailTip);
                requestFinish();
            }
        });
    }

    protected void requestFinish() {
        requestFinish(false);
    }

    /**
     * Ends both the load-more and refresh animations; `isLastPage` true marks the footer as having
     * no more data. The null check covers a call made before `findViews` has run.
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
        // The result view is found by tag inside `viewParent`, and its click listener is set again
        // on each call, replacing the previous one.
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
                // `isFastClick` drops rapid repeat taps, so a burst of taps sends one retry
                // request.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                sayManagers();
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_manager_apply_list;
    }

}
