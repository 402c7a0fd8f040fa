/*
 * Lists system notifications page by page, 10 rows per page, and offers a mark-all-read button.
 * query posts page and limit, then on success replaces or appends rows in the list the adapter
 * shares, updates the page counter and switches between the list and an empty-state tip.
 * Pull-to-refresh reloads everything already shown in one request. Load-more asks for the page
 * after the counter. update marks all notifications read on the server and locally, then posts
 * MessageEvent(1) so other screens reload their data.
 */
package com.fenriza.consumer.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.MessageEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.NetWorkUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.json.gson.GsonUtil;
import com.peldetra.modulecommon.widget.TitleViewWhite;
import com.peldetra.modulecommon.widget.view.CustomRequestResultView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MessageNotificationAdapter;
import com.fenriza.consumer.bean.MessageNotificationBean;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageNotificationActivity extends BaseActivity {

	private TitleViewWhite titleview;

	public SmartRefreshLayout refresh_view;

	private ListView lv_base;

	private MessageNotificationAdapter adapter;

	/**
	 * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged.
	 */
	private ArrayList<MessageNotificationBean> arrayList;

	/**
	 * The last page loaded, counted from 1. It is reset to 1 on refresh, then set to the pages reloaded.
	 */
	private int page = 1;

	@Override
	public void findViews() {
		titleview = findViewByIds(R.id.title_view);
		lv_base = findViewByIds(R.id.lv_base);
		refresh_view = findViewByIds(R.id.refresh_view);
	}

	@Override
	public void setStatusBarColorAndAlpha(int isWhiteWords, int radio) {
		// The isWhiteWords argument is replaced by R.color.white, and only radio is passed
		// through.
		super.setStatusBarColorAndAlpha(R.color.white, radio);
	}

	@Override
	public void init(Bundle bundle) {
		titleview.setTitle("系统通知");
		if (adapter == null) {
			arrayList = new ArrayList<>();
			adapter = new MessageNotificationAdapter(activity, arrayList);
			lv_base.setAdapter(adapter);
		}

		query(page, 10);
	}


	@Override
	public void widgetListener() {
		refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// The page field changes only when a request succeeds, so a failed load-more asks
				// for the same page again.
				query(page + 1, 10);
			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				page = 1;
				// With 25 rows loaded, this sends page 1 with limit 25, reloading every shown row
				// at once. Below 10 rows the limit stays 10.
				query(page, arrayList.size() > 10 ? arrayList.size() : 10);
			}
		});
	}

	/**
	 * The parameter page shadows the field. Inside the callback, page is the requested page, and
	 * the field is reached through MessageNotificationActivity.this.page.
	 */
	private void query(final int page, final int pageSize) {

		// Without a network the no-network tip replaces the list and no request is sent.
		if (!NetWorkUtil.isNetworkAvailable()) {
			setNoNet(true);
			return;
		}

		showProgress();

		HashMap<String, Object> map = new HashMap<>();
		map.put("opSource", "3");
		map.put("limit", pageSize);
		map.put("page", page);
		RequestUtil.getInstance().postJson(ConfigServer.METHOD_PUSH_QUERY, map, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object jsonObject, String msg) {
				String json = (String) jsonObject;

				ArrayList<MessageNotificationBean> list = GsonUtil.json2ListBean(json, MessageNotificationBean.class, "data");
				// After a page-1 request with limit 25, the field becomes 25 / 10 = 2 by integer
				// division, so the next load-more asks for page 3 with limit 10. A limit of 10
				// gives 1, and Math.max keeps the field at least 1.
				MessageNotificationActivity.this.page = page == 1 ? Math.max(1, pageSize / 10) : page;

				// Fewer than 10 rows marks the footer as having no more data, and 10 or more
				// leaves load-more enabled.
				if (list.size() < 10) {
					requestFinish(true);
				} else {
					requestFinish();
				}

				// Page 1, which covers the first load, refresh and the no-network retry, replaces
				// the rows, and later pages append.
				if (page == 1) {
					arrayList.clear();
				}
				arrayList.addAll(list);
				adapter.notifyDataSetChanged();

				// The empty tip appears only when page 1 returns nothing. An empty later page
				// keeps the list visible.
				if (page == 1 && arrayList.size() <= 0) {
					setNoData(true);
				} else {
					setNoData(false);
				}

				dismissProgress();
			}

			@Override
			public void onFail(String type, String msg) {
				dismissProgress();
				requestFinish();
				setNoData(true);
			}
		});
	}

	protected void requestFinish() {
		requestFinish(false);
	}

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

	private void setNoData(boolean isNoData) {
		// The tip view is looked up by the tag "CustomRequestResultView" under viewParent, and the
		// same view serves both the empty and the no-network states.
		CustomRequestResultView mTipView = (CustomRequestResultView) viewParent.findViewWithTag("CustomRequestResultView");
		mTipView.setBtnVisible(false);
		if (isNoData) {
			mTipView.setVisibility(View.VISIBLE);
			refresh_view.setVisibility(View.GONE);
			// An empty label and a null listener are passed for the right title button while
			// nothing is listed.
			titleview.setRightBtnTxt("", null);
		} else {
			mTipView.setVisibility(View.GONE);
			refresh_view.setVisibility(View.VISIBLE);
			titleview.setRightBtnTxt("一键已读", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isFastClick ignores rapid repeated taps, so one press sends a single update
					// request.
					if (OtherUtils.getInstance().isFastClick(v)) {
						return;
					}
					update();
				}
			});
		}
		mTipView.setImg(R.drawable.pic_cat_empty);
		mTipView.setTxt("您的消息推送空空如也 ~");
		mTipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (OtherUtils.getInstance().isFastClick(v)) {
					return;
				}

				// Tapping the empty tip repeats the query with the current page counter and the
				// refresh-style limit.
				query(page, arrayList.size() > 10 ? arrayList.size() : 10);
			}
		});
	}

	private void setNoNet(boolean isNoNet) {
		CustomRequestResultView mTipView = (CustomRequestResultView) viewParent.findViewWithTag("CustomRequestResultView");
		if (isNoNet) {
			mTipView.setVisibility(View.VISIBLE);
			refresh_view.setVisibility(View.GONE);
			titleview.setRightBtnTxt("", null);
		} else {
			mTipView.setVisibility(View.GONE);
			refresh_view.setVisibility(View.VISIBLE);
			titleview.setRightBtnTxt("一键已读", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (OtherUtils.getInstance().isFastClick(v)) {
						return;
					}
					update();
				}
			});
		}
		mTipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The no-network retry always asks for page 1, so a success replaces the list.
				query(1, arrayList.size() > 10 ? arrayList.size() : 10);
			}
		});
		mTipView.setImg(R.drawable.pic_cat_lost_net);
		mTipView.setTxt("似乎已断开与互联网的连接");
	}


	private void update() {
		showProgress();

		HashMap<String, Object> map = new HashMap<>();
		map.put("opSource", "3");
		// Status "1" is sent for all notifications, and on success every local bean gets the same
		// status so the list matches without reloading.
		map.put("status", "1");

		RequestUtil.getInstance().postJson(ConfigServer.METHOD_PUSH_UPDATE, map, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object object, String msg) {
				for (int i = 0; i < arrayList.size(); i++) {
					MessageNotificationBean bean = arrayList.get(i);
					bean.setStatus("1");
				}

				adapter.notifyDataSetChanged();
				// Type 1 makes MessageActivity call getCount again.
				EventBusUtils.post(new MessageEvent(1));
				dismissProgress();
			}

			@Override
			public void onFail(String errCode, String errMsg) {
				showToast("code:" + errCode + "msg:" + errMsg);
				dismissProgress();
			}
		});
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_message_notificaticon;
	}

}
