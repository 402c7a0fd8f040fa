/*
 * Lists the products under a main order and lets the user open the face-to-face materials of one
 * product. init registers for events, sets up the RecyclerView with an empty view and loads the
 * list. Pull-to-refresh and a MyProductEvent of type 2 both load it again. When the materials
 * screen returns OK, a JSON summary for the main order is put in the result under "data" and this
 * screen closes.
 */
package com.fenriza.consumer.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.MyProductEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MyProductAdapter;
import com.fenriza.consumer.bean.MyProductBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的产品
 */
public class MyProductActivity extends BaseActivity {

    private TitleView title_view;
    private RecyclerView mRecyclerView;
    private MyProductAdapter mAdapter;
    private String orderId = "";
    /**
     * The refresh is finished on both the success and the failure path, so the pull indicator is
     * stopped whatever the outcome.
     */
    public SmartRefreshLayout refreshLayout;

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        mRecyclerView = findViewByIds(R.id.recycler);
        refreshLayout = findViewByIds(R.id.refresh_view);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_product;
    }

    /**
     * mAdapter is created in init, so init must run before this method for the item click listener
     * to be set.
     */
    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        // Only pull-to-refresh is used; load more is turned off, which is why onLoadMore is empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refresh) {

            }

            @Override
            public void onRefresh(RefreshLayout refresh) {
                getProductsByMainOrder();
            }
        });

        /**
         * item点击事件
         */
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                // Opens the tapped item's own order, while the result sent back later carries the
                // main orderId.
                MyProductBean bean = mAdapter.getItem(i);
                Bundle extras = new Bundle();
                extras.putString("orderId", bean.getOrderId());
                // 2008 is the request code that onActivityResult checks.
                IntentUtil.gotoActivityForResult( activity, MaterialsFaceToFaceActivity.class, extras,2008);

            }
        });
    }

    @Override
    public void init(Bundle extras) {
        // This registration pairs with the unregister in onDestroy; without it onMyProductEvent is
        // not called.
        EventBusUtils.register(activity);
        if (extras != null) {
            orderId = extras.getString("orderId", "");
        }
        ArrayList<MyProductBean> arrayList = new ArrayList<>();
        mAdapter = new MyProductAdapter(arrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter.onAttachedToRecyclerView(mRecyclerView);
        // The empty view appears when the loaded list has no items.
        mAdapter.setEmptyView(R.layout.view_product_result);
        mRecyclerView.setAdapter(mAdapter);
        getProductsByMainOrder();

    }

    /**
     * Delivered on the main thread because it reloads the list. Only type 2 triggers a reload;
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyProductEvent(MyProductEvent event) {
        if (event.getType() == 2) {
            getProductsByMainOrder();
        }
    }

    private void getProductsByMainOrder() {
        // Progress is shown on every load, including pull-to-refresh and event reloads.
        showProgress();
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        RequestUtil.getInstance().get(ConfigServer.GET_PRODUCTS_BYMAIN_ORDER,
                map,
                new HttpRequestCallBack(MyProductBean.class,true) {
                    @Override
                    public void onSuccess(Object response, String desc) {
                        ArrayList<MyProductBean> list = (ArrayList<MyProductBean>) response;
                        // Replaces the whole list with the reply instead of appending to it.
                        mAdapter.setNewData(list);
                        mRecyclerView.setAdapter(mAdapter);
                        refreshLayout.finishRefresh();
                        dismissProgress();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showToast(msg);
                        dismissProgress();
                        refreshLayout.finishRefresh();
                    }

                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 面签材料
        if (requestCode == 2008) {
            if (resultCode == RESULT_OK) {
               Intent intent = new Intent();
                // The map becomes a JSON string holding the label, the main order id, a filled-in
                // status text and the current time formatted as "yyyy-MM-dd HH:mm". The caller
                // reads it from the "data" extra.
                HashMap<String,Object> map = new HashMap<String,Object>();
                map.put("name","[面签材料]");
                map.put("orderId",orderId);
                map.put("currentSendStatusText","已填写");
                map.put("sendTime", DateUtil.getDate("yyyy-MM-dd HH:mm"));
                String info = OrgJsonUtil.map2JsonStr(map);
                intent.putExtra("data", info);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
