/*
 * Shows one notification received as a Serializable under "data": its title, its content and its
 * creation time formatted as "yyyy-MM-dd HH:mm", with a rounded image above them. Nothing is
 * filled in when the bundle or the bean is missing.
 */
package com.fenriza.consumer.activity.message;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.MathUtils;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.MessageNotificationBean;

public class MessageNotificationDetailActivity extends BaseActivity {

	private TitleView title_view;

	private TextView tvTitle, tvContent, tvDateStr;

	private ImageView ivImage;

	/**
	 * Stays null when no bundle arrives or "data" is absent, and the views then keep their layout
	 * contents.
	 */
	private MessageNotificationBean bean;

	@Override
	public void findViews() {
		title_view = findViewByIds(R.id.title_view);
		tvTitle = findViewById(R.id.tvTitle);
		ivImage = findViewById(R.id.ivImage);
		tvContent = findViewById(R.id.tvContent);
		tvDateStr = findViewById(R.id.tvDateStr);
	}

	@Override
	public void init(Bundle bundle) {
		if (bundle != null) {
			bean = (MessageNotificationBean) bundle.getSerializable("data");
		}

		title_view.setTitle("详细");

		if (bean != null) {
			tvTitle.setText(bean.getTitle());

			// The image address is a constant here and is not read from the bean.
			String url = "https://img3.doubanio.com/view/photo/s_ratio_poster/public/p647099823.jpg";
			// The F suffix forces float division, giving about 2.32. Integer division would give
			// 2.
			float radio = 390 / 168F;
			GlideUtil.loadRoundImage(activity, url, ivImage, radio);

			tvContent.setText(bean.getContent());
			// createTime is converted to a long through MathUtils.format2Long before DateUtil
			// formats it.
			tvDateStr.setText(DateUtil.millis2Time(MathUtils.format2Long(bean.getCreateTime(), 0), "yyyy-MM-dd HH:mm"));
		}
	}

	@Override
	public void widgetListener() {
		title_view.setLeftBtnImg();
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_message_notificaticon_detail;
	}
}
