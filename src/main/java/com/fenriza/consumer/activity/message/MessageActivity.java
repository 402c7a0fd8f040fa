/*
 * Hosts the message page: one MessageFragment inside view_parent, fed with the push message data
 * fetched from the server. init registers on EventBus, builds the fragment and calls getCount.
 * getCount fetches again whenever a MessageEvent of type 1 arrives. A new-message broadcast asks
 * the fragment to refresh. The EventBus registration made in init is released in onDestroy.
 */
package com.fenriza.consumer.activity.message;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.peldetra.modulebase.configs.BroadcastFilters;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.event.MessageEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.utils.json.gson.GsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.MessageBean;
import com.fenriza.consumer.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends BaseActivity {

	public TitleView titleview;

	private MessageFragment messageFragment = null;
	/**
	 * The position in this list is the index that switchView takes. Only messageFragment is ever
	 * added.
	 */
	private List<Fragment> listFragments = new ArrayList<>();

	@Override
	public void findViews() {
		titleview = findViewById(R.id.title_view);
	}

	@Override
	public void init(Bundle extras) {
		EventBusUtils.register(this);
		initFragment();
		getCount();
	}

	private void initFragment() {
		//系统消息
		Bundle args = new Bundle();
		// The arguments carry the literal value "type" under ConstantKey.INTENT_KEY_TYPE.
		args.putString(ConstantKey.INTENT_KEY_TYPE, "type");
		// A screen recreated, as after a language switch, keeps the page its fragment manager restored.
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.view_parent);
		messageFragment = restored instanceof MessageFragment ? (MessageFragment) restored : new MessageFragment();
		messageFragment.setArguments(args);
		listFragments.add(messageFragment);

		// All fragments not yet added are added in one transaction. switchView then hides every one
		// except the chosen index.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < listFragments.size(); i++) {
			// A fragment restored by the fragment manager is already added, and it is skipped here
			// so it is not added to the container a second time.
			if (!listFragments.get(i).isAdded()) {
				transaction.add(R.id.view_parent, listFragments.get(i));
			}
		}
		transaction.commit();
		switchView(0);
	}

	/**
	 * 更换视图
	 *
	 */
	private void switchView(int index) {
		try {
			// commit() only schedules its transaction. On the first call from initFragment the
			// fragment is therefore not yet visible, and the hide/show transaction queues after
			// the add.
			if (listFragments.get(index).isVisible()) {
				return;
			}
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < listFragments.size(); i++) {
				LogUtil.i(listFragments.get(i).isVisible() + "...");
				transaction.hide(listFragments.get(i));
			}
			transaction.show(listFragments.get(index));
			transaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getCount() {
		showProgress();
		HashMap<String, Object> map = new HashMap<>();
		map.put("opSource", "3");

		RequestUtil.getInstance().postJson(ConfigServer.METHOD_PUSH_GETCOUNT, map, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object object, String msg) {
				String json = (String) object;

				// The response field pushMsg is read as a string and parsed again. Its "data"
				// array becomes the MessageBean.DataBean list.
				String pushMsg = OrgJsonUtil.optString(json, "pushMsg");

				ArrayList<MessageBean.DataBean> mList = GsonUtil.json2ListBean(pushMsg, MessageBean.DataBean.class, "data");
				// messageFragment is assigned in initFragment, which init runs before the first
				// getCount.
				messageFragment.initViewData(mList);
				dismissProgress();
			}

			@Override
			public void onFail(String errCode, String errMsg) {
				dismissProgress();
				showToast(errMsg);
			}
		});
	}




	@Override
	public void widgetListener() {

	}


	@Override
	public IntentFilter initFilter() {
		IntentFilter filter = super.initFilter();
		// The base filter is kept, and the new-message action is added so onReceiveBroadCast sees
		// it.
		filter.addAction(BroadcastFilters.ACTION_NEW_MESSAGE);
		return filter;
	}


	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		// The action is checked for emptiness before equals is called on it.
		if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(BroadcastFilters.ACTION_NEW_MESSAGE)) {
			LogUtil.e("新消息新消息新消息新消息新消息新消息新消息");
			//刷新页面
			if (messageFragment != null) {
				messageFragment.refresh();
			}
			finishActivity();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetMessage(MessageEvent messageEvent) {
		// Only type 1 is handled, and it reloads the data. MessageNotificationActivity posts this
		// type after marking every notification read. Other types are ignored.
		switch (messageEvent.getType()) {
			case 1:
				getCount();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_message;
	}

}
