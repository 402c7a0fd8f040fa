/*
 * Fetches the managers recommended for one order and lists them. init reads the order id, hands it
 * to the adapter and makes the first request with a progress dialog. Pull-to-refresh and load-more
 * each repeat the same request without the dialog. Each success replaces the shared list contents
 * and shows a count line. Both success and failure end the refresh and load-more indicators
 * through requestFinish.
 */
package com.fenriza.consumer.activity.matching;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.widget.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MatchingResultListAdapter;
import com.fenriza.consumer.bean.MatchingResultBean;
import com.fenriza.consumer.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchingResultListActivity extends BaseActivity {

	private TitleView title_view;

	public SmartRefreshLayout refresh_view;

	private TextView txt_tips;

	private ListViewForScrollView lv_base;

	private MatchingResultListAdapter adapter;

	/**
	 * The same instance is given to the adapter, so results are copied into it with clear and
	 * addAll rather than by assigning a new list.
	 */
	private ArrayList<MatchingResultBean> arrayList;

	private String orderId = "";

	@Override
	public void findViews() {
		title_view = findViewByIds(R.id.title_view);
		txt_tips = findViewByIds(R.id.txt_tips);
		lv_base = findViewByIds(R.id.lv_base);
		refresh_view = findViewByIds(R.id.refresh_view);
	}

	@Override
	public void init(Bundle bundle) {
		// The adapter and its list are built only once, so a repeated init keeps the adapter the
		// ListView already holds.
		if (adapter == null) {
			arrayList = new ArrayList<>();
			adapter = new MatchingResultListAdapter(activity, arrayList, 1);
			lv_base.setAdapter(adapter);
		}

		if (bundle != null) {
			orderId = bundle.getString("orderId", "");
		}
		// The adapter receives the order id after the bundle is read; with no bundle it gets the
		// empty default.
		adapter.setOrderId(orderId);
		sayManagers(true);
	}

	@Override
	public void widgetListener() {
		title_view.setLeftBtnImg();
		refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// The request has no page parameter, so load-more fetches the whole list again and
				// replaces it rather than appending.
				sayManagers(false);
			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				sayManagers(false);
			}
		});
	}

	private void sayManagers(boolean isShowDialog) {
		if (isShowDialog) {
			showProgress();
		}
		// The city code, area code and coordinates in the request come from the location held by
		// the application instance.
		LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();

		HashMap<String, Object> map = new HashMap<>();
		map.put("cityCode", locationBean.getCityCode());
		map.put("adCode", locationBean.getAdCode());
		map.put("latitude", locationBean.getLatitude());
		map.put("longitude", locationBean.getLongitude());
		map.put("orderId", orderId);
		map.put("bistanceCriteria", true);

		RequestUtil.getInstance().post(ConfigServer.METHOD_SAYMANAGERS, map, new HttpRequestCallBack(MatchingResultBean.class, true) {
			@Override
			public void onSuccess(Object object, String msg) {
				// The result is cast to a list of MatchingResultBean, the bean class given to this
				// callback.
				ArrayList<MatchingResultBean> list = (ArrayList<MatchingResultBean>) object;
				arrayList.clear();
				arrayList.addAll(list);
				adapter.notifyDataSetChanged();

				txt_tips.setVisibility(View.VISIBLE);
				// With 3 results this reads "系统为您推荐了 3 位经理人"; %s formats the int size through
				// String.valueOf.
				txt_tips.setText(String.format("系统为您推荐了 %s 位经理人", arrayList.size()));

				dismissProgress();
				requestFinish();
			}

			@Override
			public void onFail(String errCode, String errMsg) {
				dismissProgress();
				showToast("code:" + errCode + "msg:" + errMsg);
				requestFinish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 2015 that reports RESULT_OK also closes this list.
		if (requestCode == 2015 && resultCode == RESULT_OK) {
			finish();
		}
	}

	protected void requestFinish() {
		requestFinish(false);
	}

	/**
	 * When true, the footer is marked as having no more data. Otherwise load-more just ends.
	 * finishRefresh runs in both cases, so whichever gesture started the request is stopped.
	 */
	protected void requestFinish(boolean loadMoreNoData) {
		if (refresh_view == null) {
			return;
		} else {
			if (loadMoreNoData) {
				refresh_view.finishLoadMoreWithNoMoreData();
			} else {
				refresh_view.finishLoadMore();
			}
			refresh_view.finishRefresh();
		}
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_matching_result_list;
	}
}
