package com.fenriza.consumer.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.peldetra.modulebase.event.OrderStatusEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.message.MessageNotificationActivity;
import com.fenriza.consumer.bean.MessageBean;

import java.util.ArrayList;
import java.util.Date;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment {

    private View convertView;
    private ConversationListFragment conversationListFragment;

    @Override
    public void init(Bundle arguments) {
        // The conversation list is hosted as a child fragment inside the view_message container.
        conversationListFragment = new ConversationListFragment();
        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction();
        transaction.add(R.id.view_message, conversationListFragment);
        transaction.show(conversationListFragment);
        transaction.commit();
    }

    /**
     * 初始化数据
     */
    public void initViewData( ArrayList<MessageBean.DataBean> dataBeans) {
        if (convertView == null) {
            // The header view is inflated once and reused on every call.
            convertView = View.inflate(activity, R.layout.ease_msg_history, null);
        }
        // The header is removed before being re-added at the end, so repeated calls never stack
        // duplicate headers.
        conversationListFragment.getConversationListView().removeHeaderView(convertView);
        TextView tvName = convertView.findViewById(R.id.push_name);
        TextView tvUnreadMsgNumber = convertView.findViewById(R.id.push_unread_msg_number);
        TextView tvMessage = convertView.findViewById(R.id.push_message);
        TextView tvTime = convertView.findViewById(R.id.push_time);
        ImageView imgHeard = convertView.findViewById(R.id.push_avatar);
        LinearLayout layout = convertView.findViewById(R.id.push_left_par);
        tvUnreadMsgNumber.setVisibility(View.GONE);
        tvName.setText("推送消息");
        imgHeard.setImageResource(R.drawable.con1_icon_pre_tuis);
        if (dataBeans.size() > 0) {
            final MessageBean.DataBean dataBean = dataBeans.get(0);
            // If the first entry has no push items, this returns before the header is added back,
            // so the header stays off the list.
            if (dataBean.getPushList().size() <= 0) {
                return;
            }
            MessageBean.DataBean.PushListBean sub = dataBean.getPushList().get(0);
            // Message type "11" posts OrderStatusEvent(2) to subscribers each time the header is
            // rebuilt.
            if ("11".equals(sub.getMsgType())) {
                EventBusUtils.post(new OrderStatusEvent(2));
            }
            tvMessage.setText(sub.getContent());
            // createTime is taken as milliseconds since the epoch.
            tvTime.setText(EaseDateUtils.getTimestampString(new Date(sub.getCreateTime())));
            // Status "0" shows the unread badge as a 5 dp dot with no number.
            if ("0".equals(sub.getStatus())) {
                tvUnreadMsgNumber.setVisibility(View.VISIBLE);
                tvUnreadMsgNumber.setMaxWidth(ScreenUtil.dip2px(5));
                tvUnreadMsgNumber.setMaxHeight(ScreenUtil.dip2px(5));
                tvUnreadMsgNumber.setText("");
            } else {
                tvUnreadMsgNumber.setVisibility(View.GONE);
            }
        } else {
            tvMessage.setText("暂无消息...");
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored, so only one notification screen opens.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                IntentUtil.gotoActivity(activity, MessageNotificationActivity.class);
            }
        });
        conversationListFragment.getConversationListView().addHeaderView(convertView);
    }

    public void refresh() {
        // This is null until init has run, so an early refresh does nothing.
        if (conversationListFragment != null) {
            conversationListFragment.refresh();
        }
    }

    @Override
    public void findViews() {

    }

    @Override
    public void widgetListener() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_message;
    }

}
