/*
 * Lists city-local managers for the user's current or chosen city in a pull-to-refresh ListView.
 * Every load goes through localCityManager, which posts the stored location plus the switched city
 * code and replaces the whole list with the response. A load runs on each resume, on pull-down and
 * pull-up, on a type-4 BindUserFriendEvent, and after a city is picked in ChoiceCityActivity. The
 * activity registers with the event bus in init and unregisters in onDestroy. Every exit path
 * shown, the back arrow and any key event, sets RESULT_OK before finishing.
 */
package com.fenriza.consumer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.NearbyManagerBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.BindUserFriendEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.NearbyManagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 同城管家
 */

public class NearbyManagerActivity extends BaseActivity {

    private ListView lv_base;
    private View view_black;
    private ImageView img_left;
    private TextView location;
    private LinearLayout linearNoData;//无数据显示
    private SmartRefreshLayout refresh_view;
    /**
     * Read once in init from the application object; later changes there are not seen by this
     * screen.
     */
    private LocationBean locationBean;
    /**
     * Stays empty until ChoiceCityActivity returns a city; it is sent on every request as
     * cityCodeBySwitch, so the empty value goes out before any switch.
     */
    private String cityCode = "";
    /**
     * Shared with the adapter by reference, so it is changed in place (clear, then addAll) rather
     * than replaced, and notifyDataSetChanged refreshes the rows.
     */
    private ArrayList<NearbyManagerBean> arrayList;
    private NearbyManagerAdapter adapter;

    @Override
    protected void findViews() {
        lv_base = findViewByIds(R.id.lv_base);
        view_black = findViewByIds(R.id.view_black);
        img_left = findViewByIds(R.id.img_left);
        location = findViewByIds(R.id.location);
        linearNoData = findViewByIds(R.id.linear_no_data);
        refresh_view = findViewByIds(R.id.refresh_view);
    }

    @Override
    protected void init(Bundle extras) {
        // Registered here and unregistered in onDestroy, so event delivery is tied to this
        // activity's lifetime.
        EventBusUtils.register(this);
        arrayList = new ArrayList<>();
        adapter = new NearbyManagerAdapter(activity, arrayList);
        lv_base.setAdapter(adapter);
        locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        // Without a location the city text stays as laid out, and requests carry only
        // cityCodeBySwitch.
        if(locationBean != null){
            location.setText(locationBean.getCityName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, with the progress dialog shown; this is
        // the initial load.
        localCityManager(true);
    }

    @Override
    protected void widgetListener() {
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_OK);
                IntentUtil.finish(activity);
            }
        });
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2014 is the request code matched in onActivityResult.
                IntentUtil.gotoActivityForResult(activity, ChoiceCityActivity.class, 2014);
            }
        });
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Loading more sends no paging parameter: it reissues the same request and
                // replaces the list, exactly like a refresh.
                localCityManager(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                localCityManager(false);
            }
        });
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindUserFriendEvent(BindUserFriendEvent event) {
        // Only type 4 triggers a reload, without the progress dialog; other types are ignored.
        switch (event.getType()) {
            case 4:
                localCityManager(false);
                break;
        }
    }

    private void localCityManager(boolean isProgress) {
        // Only the resume load and the load after a city change show the progress dialog; pull and
        // event reloads pass false.
        if (isProgress)
            showProgress();
        Map<String, Object> map = new HashMap<>();
        if (locationBean != null) {
            map.put("cityCode", locationBean.getCityCode());
            map.put("adCode", locationBean.getAdCode());
            map.put("latitude", locationBean.getLatitude());
            map.put("longitude", locationBean.getLongitude());
        }
        map.put("cityCodeBySwitch", cityCode);
        // The callback is built with NearbyManagerBean.class, and the response data is cast to a
        // list of that bean.
        RequestUtil.getInstance().postJson(ConfigServer.LOCAL_CITY_MANAGER, map, new HttpRequestCallBack(NearbyManagerBean.class, true) {
            @Override
            public void onSuccess(Object data, String msg) {
                ArrayList<NearbyManagerBean> list = (ArrayList<NearbyManagerBean>) data;
                arrayList.clear();
                arrayList.addAll(list);
                adapter.notifyDataSetChanged();
                // An empty result hides the list and the black view and shows the no-data layout.
                if (arrayList.size() <= 0) {
                    setNoData(true);
                } else {
                    setNoData(false);
                }
                dismissProgress();
                requestFinish();
            }

            @Override
            public void onFail(String code, String message) {
                // On failure the old rows stay in arrayList but are hidden behind the no-data
                // layout; both outcomes call requestFinish so the refresh layout stops its loading
                // state.
                setNoData(true);
                dismissProgress();
                showToast(message);
                requestFinish();
            }
        });
    }

    protected void requestFinish() {
        // Always passes false, so load-more is never marked as exhausted and pulling up keeps
        // issuing requests.
        requestFinish(false);
    }

    /**
     * 请求结束
     *
     * @param noMoreData 是否已无更多数据
     */
    protected void requestFinish(boolean noMoreData) {
        // Returns without action when the refresh layout was not found, so the response callbacks
        // can call this unconditionally.
        if (refresh_view == null) {
            return;
        }
        if (noMoreData) {
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        // finishRefresh runs in both cases because the same request serves pull-down and pull-up.
        refresh_view.finishRefresh();
    }


    private void setNoData(boolean noData) {
        if (noData) {
            linearNoData.setVisibility(View.VISIBLE);//显示无数据
            refresh_view.setVisibility(View.GONE);
            view_black.setVisibility(View.GONE);
        } else {
            linearNoData.setVisibility(View.GONE);
            view_black.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2014 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The returned city code replaces the previous one; if data is null the old code
                // is kept, but the list is still reloaded below.
                cityCode = data.getStringExtra("cityCode");
                String areaName = data.getStringExtra("areaName");
                location.setText(areaName);
            }
            localCityManager(true);
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_nearby_manager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press ends the screen with RESULT_OK, matching the back arrow.
        setResult(Activity.RESULT_OK);
        IntentUtil.finish(activity);
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event, down or up and for any key, is consumed here and finishes the activity,
        // returning before the default dispatch would reach onKeyDown.
        setResult(Activity.RESULT_OK);
        IntentUtil.finish(activity);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
