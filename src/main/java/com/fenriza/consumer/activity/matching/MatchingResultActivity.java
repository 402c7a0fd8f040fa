/*
 * Shows the matching result for one order and lets the user change it. init reads "orderId" from
 * the incoming bundle, and the change button opens InfoStartEditActivity with type "1" and that
 * same order id.
 */
package com.fenriza.consumer.activity.matching;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.usercenter.InfoStartEditActivity;

public class MatchingResultActivity extends BaseActivity {

	private TitleView title_view;

	private Button btn_change;

	/**
	 * Set only in init. It stays null when no bundle arrives, and the click handler below then
	 * forwards null.
	 */
	private String orderId;

	@Override
	public void findViews() {
		title_view = findViewByIds(R.id.title_view);
		btn_change = findViewByIds(R.id.btn_change);
	}

	@Override
	public void init(Bundle bundle) {

		if (bundle != null) {
			orderId = bundle.getString("orderId", "");
		}
	}

	@Override
	public void widgetListener() {
		title_view.setLeftBtnImg();

		btn_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The literal "1" is the type value passed to InfoStartEditActivity, alongside the
				// order id read in init.
				bundle.putString("type", "1");
				bundle.putString("orderId", orderId);
				IntentUtil.gotoActivityAndFinish(activity, InfoStartEditActivity.class, bundle);
			}
		});
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_matching_result;
	}
}
