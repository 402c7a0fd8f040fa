/*
 * Shows the coupons usable for the order amount passed in as the "actualFee" extra, and returns
 * the user's choice to the calling screen. init sets up the list and makes the first request.
 * Pull-to-refresh repeats the same request through couponsList, whose callback replaces the list
 * contents and ends the refresh animation through requestFinish. Both result paths put "couponsId"
 * in the result intent: a tapped coupon's id, or an empty string from the title bar's right
 * button.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.CouponsAdapter;
import com.fenriza.consumer.bean.CouponsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UsableCouponsActivity extends BaseActivity {

    /**
     * Order amount sent as the "amount" request parameter; stays 0 when the activity starts
     * without extras.
     */
    private long actualFee = 0;

    private SmartRefreshLayout smartRefresh;
    private RecyclerView recyclerView;
    private CouponsAdapter mAdapter;
    /**
     * Backing list that item taps index into; couponsList refills it with the same elements, in
     * the same order, that it hands to the adapter, so a tap position maps to the right coupon.
     */
    private ArrayList<CouponsBean.DataBean> entities;

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        smartRefresh = findViewByIds(R.id.smart_refresh);
        recyclerView = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle extras) {
        if (extras != null) {
            actualFee = extras.getLong("actualFee");
        }

        titleView.setLeftBtnImg();

        entities = new ArrayList<CouponsBean.DataBean>();
        mAdapter = new CouponsAdapter(entities);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter.onAttachedToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.view_request_result);
        mAdapter.setType("1");
        // Loads once when the screen opens; later loads come only from pull-to-refresh.
        couponsList();
    }

    @Override
    protected void widgetListener() {

        titleView.setRightBtnTxtColor(R.color.color_B19655);
        // Returns an empty couponsId, meaning no coupon was chosen; the button's label is set only
        // in couponsList's callback, depending on whether coupons came back.
        titleView.setRightBtnTxt(view -> {
            Intent intent = new Intent();
            intent.putExtra("couponsId", "");
            setResult(RESULT_OK, intent);
            IntentUtil.finish(activity);
        });

        // Load-more is switched off and onLoadMore does nothing, because the request sends only
        // the amount and no page parameter; only a refresh reloads the list.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                couponsList();
            }
        });

        //设置重写了点击条目的事件
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CouponsBean.DataBean object = entities.get(position);
            Intent intent = new Intent();
            intent.putExtra("couponsId", object.getId());
            setResult(RESULT_OK, intent);
            IntentUtil.finish(activity);
        });
    }

    private void couponsList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("amount", actualFee);
        RequestUtil.getInstance().get(ConfigServer.RECEIVE_USABLE_COUPONS_BY_AMOUNT, params, new HttpRequestCallBack(CouponsBean.DataBean.class, true) {
            @Override
            public void onSuccess(Object object, String msg) {
                List<CouponsBean.DataBean> list = (List<CouponsBean.DataBean>) object;
                // The right button gets its label only when at least one coupon came back; with an
                // empty list the label is cleared to "", so the no-coupon option does not show.
                if (list.size() > 0) {
                    titleView.setRightBtnTxt("暂不选择");
                } else {
                    titleView.setRightBtnTxt("");
                }
                // Clearing and then refilling keeps entities in step with the adapter data that
                // the click handler relies on.
                entities.clear();
                entities.addAll(list);
                mAdapter.setNewData(list);
                recyclerView.setAdapter(mAdapter);
                dismissProgress();
                // Ends the refresh animation whether the load came from init or from a pull.
                requestFinish();
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure the previous list is left as it is; only the progress indicator and
                // the refresh state are reset, and the server message is shown.
                dismissProgress();
                showToast(msg);
                requestFinish();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_usable_coupons;
    }

    protected void requestFinish() {
        requestFinish(false);
    }

    /**
     * isLoading true marks that no more data exists; this screen only uses the false branch, so
     * load-more is finished and then refresh is finished. Returns early if the layout was never
     * bound.
     */
    protected void requestFinish(boolean isLoading) {
        if (null == smartRefresh) {
            return;
        } else if (isLoading) {
            smartRefresh.finishLoadMoreWithNoMoreData();
        } else {
            smartRefresh.finishLoadMore();
        }
        smartRefresh.finishRefresh();
    }
}
