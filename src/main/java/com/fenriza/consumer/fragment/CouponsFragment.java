/*
 * Shows a paged, pull-to-refresh list of coupons, filtered by a type string passed in through the
 * fragment arguments. newInstance stores the type, init reads it back, sets up the adapter and
 * requests page 1, and the refresh/load-more listener then drives couponsList. couponsList posts
 * the page number and the logged-in user's id, and its callback either replaces or appends rows.
 * The page, total and count fields are shared between the listener and the callback, so load-more
 * only fetches another page while fewer rows have arrived than the server reports.
 */
package com.fenriza.consumer.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.CouponsAdapter;
import com.fenriza.consumer.bean.CouponsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 优惠券列表
 */
public class CouponsFragment extends BaseFragment {

    private SmartRefreshLayout smartRefresh;
    private RecyclerView recyclerView;

    /**
     * Page number sent to the server; it starts at 1 and is reset to 1 on refresh.
     */
    private int page = 1;
    /**
     * Running count of rows received across the loaded pages, compared with count to decide
     * whether load-more may fetch again.
     */
    private int total;
    /**
     * Total number of coupons reported by the server in the latest response.
     */
    private int count;

    private CouponsAdapter mAdapter;
    /**
     * List handed to the adapter's constructor; it is cleared on page 1 and appended to on later
     * pages.
     */
    private ArrayList<CouponsBean.DataBean> entities;

    private String type;

    /**
     * Stores type under the "type" key, which init reads back, so the fragment should be created
     * through this factory.
     */
    public static CouponsFragment newInstance(String type) {
        CouponsFragment mCouponsFragment = new CouponsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        mCouponsFragment.setArguments(bundle);
        return mCouponsFragment;
    }

    @Override
    protected void findViews() {
        smartRefresh = findViewByIds(R.id.smart_refresh);
        recyclerView = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle arguments) {
        type = arguments.getString("type");
        entities = new ArrayList<>();
        mAdapter = new CouponsAdapter(entities);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter.onAttachedToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.view_request_result);
        mAdapter.setType(type);
        // Loads page 1 as soon as the list is set up.
        couponsList();
    }

    @Override
    protected void widgetListener() {
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with count 25 and a page size of 10, total becomes 10, 20, then 25
                // after three pages, so the fourth load-more finds 25 < 25 false and only shows
                // the no-more toast.
                if (total < count) {
                    page = page + 1;
                    couponsList();
                } else {
                    showToast("已没有更多数据");
                    // Stops the load-more animation, since no request is made on this branch.
                    requestFinish();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                couponsList();
            }
        });
    }

    private void couponsList() {
        UserInfoBean loginBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        HashMap<String, Object> mMap = new HashMap<>();
        // Page size of 10 rows, which the paging example above relies on.
        mMap.put("limit", "10");
        mMap.put("opSource", "3");
        mMap.put("page", page);
        mMap.put("type", type);
        mMap.put("userId", loginBean.getUserId());
        RequestUtil.getInstance().postJson(ConfigServer.RECEIVE_COUPONS_LIST, mMap,
                new HttpRequestCallBack(CouponsBean.class) {
                    @Override
                    public void onSuccess(Object object, String msg) {
                        CouponsBean bean = (CouponsBean) object;
                        if (bean.getData() != null) {
                            List<CouponsBean.DataBean> cBeans = bean.getData();
                            // The server's total arrives through getCount() and is parsed to an
                            // int for the comparison in onLoadMore.
                            count = Integer.valueOf(bean.getCount());
                            // The first page resets total to its own size, replaces the list and
                            // only then attaches the adapter to the RecyclerView, which init does
                            // not do.
                            if (page == 1) {
                                total = cBeans.size();
                                entities.clear();
                                entities.addAll(cBeans);
                                mAdapter.setNewData(cBeans);
                                recyclerView.setAdapter(mAdapter);
                            } else {
                                // Later pages add their size to total and append their rows.
                                total = (total + cBeans.size());
                                entities.addAll(cBeans);
                                mAdapter.addData(cBeans);
                            }
                        }
                        // This is also reached when data is null, so the refresh or load-more
                        // indicator still ends.
                        dismissProgress();
                        requestFinish();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // Rolls back the increment made in onLoadMore, so the next load-more asks
                        // for the same page again; page 1 is never decremented.
                        if (page > 1) {
                            page = page - 1;
                        }
                        dismissProgress();
                        showToast(msg);
                        requestFinish();
                    }
                });
    }

    protected void requestFinish() {
        requestFinish(false);
    }

    /**
     * Ends both the load-more and refresh animations, whichever gesture started the request;
     * noMoreData true marks the footer as finished. It returns early if the layout was never
     * found.
     */
    protected void requestFinish(boolean noMoreData) {
        if (smartRefresh == null) {
            return;
        }
        if (noMoreData) {
            smartRefresh.finishLoadMoreWithNoMoreData();
        } else {
            smartRefresh.finishLoadMore();
        }
        smartRefresh.finishRefresh();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_coupons;
    }

}
