/*
 * Binds each notification row (title, creation time as HH:mm, content and an unread marker) and
 * turns taps into server status updates. Tapping the delete icon posts status "2" through update,
 * and the row is dropped only when that request succeeds. Tapping an item whose status is not "1"
 * posts status "1". On success that marks the bean read and, for message types "18" and "19",
 * opens LoanProgressActivity with order ids taken from the bean's extra parameters. Once a bean is
 * at "1", a tap skips the request and opens that screen directly.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.MathUtils;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.chat.LoanProgressActivity;
import com.fenriza.consumer.bean.MessageNotificationBean;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageNotificationAdapter extends ListViewBaseAdapter<MessageNotificationBean> {

    public MessageNotificationAdapter(Context context, ArrayList<MessageNotificationBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View view, ViewHolder holder) {
        TextView title = holder.getView(R.id.tvTitle);
        TextView dateStr = holder.getView(R.id.tvDateStr);
        TextView content = holder.getView(R.id.tvContent);
        TextView newMsg = holder.getView(R.id.push_new_msg);
        ImageView ivDel = holder.getView(R.id.ivDel);
        final MessageNotificationBean bean = dataList.get(position);
        title.setText(bean.getTitle());
        // The creation time string is turned into milliseconds by MathUtils.format2Long, and only
        // the hour and minute are shown, so rows from different days with the same time look
        // alike.
        dateStr.setText(DateUtil.millis2Time(MathUtils.format2Long(bean.getCreateTime(), 0), "HH:mm"));
        content.setText(bean.getContent());
        // The unread marker shows only for status "0". A tap, however, treats any status other
        // than "1" as still needing the read update.
        newMsg.setVisibility("0".equals(bean.getStatus()) ? View.VISIBLE : View.GONE);
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rapid second tap returns early so the delete request is not posted twice.
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }
                // Status "2" asks the server to delete; the row is removed locally only inside the
                // success callback.
                update(bean, position, "2");
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }
                // The first tap on an unread item only records it as read; the navigation for that
                // tap happens in update's success callback.
                if (!"1".equals(bean.getStatus())) {
                    update(bean, position, "1");
                } else {
                    // Only types "18" and "19" lead anywhere, so taps on read items of other types
                    // do nothing.
                    if ("18".equals(bean.getMsgType()) || "19".equals(bean.getMsgType())) {
                        Bundle bundle = new Bundle();
                        MessageNotificationBean.ExtraParamBean extraParamBean = bean.getExtraParam();
                        bundle.putString("orderId", extraParamBean.getMainOrderId());
                        // The status extra is fixed at 2 both here and in update's success path.
                        bundle.putInt("status", 2);
                        bundle.putString("managerUserId", extraParamBean.getSaleId());

                        bundle.putString("childOrderId", extraParamBean.getChildOrderId());//子订单信息
                        bundle.putString("extraUserId",extraParamBean.getSaleEaUserName());
                        IntentUtil.gotoActivity(context, LoanProgressActivity.class, bundle);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Posts the new status for one bean to METHOD_PUSH_UPDATE, together with opSource "3", the
     * bean's id and its type. The progress indicator shown first is dismissed in both callbacks,
     * and there only when the context is a BaseActivity.
     */
    private void update(final MessageNotificationBean bean, final int position, final String status) {
        ((BaseActivity) context).showProgress();
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("opSource", "3");
        maps.put("id", bean.getId());
        maps.put("status", status);
        maps.put("type", bean.getType());
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_PUSH_UPDATE, maps, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String data) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgress();
                }
                // Any success marks the bean read, even for a delete, before the branch chooses
                // between removing and navigating.
                bean.setStatus("1");
                if (status.equals("2")) {
                    // Removes by index, using the position captured when this row was bound.
                    dataList.remove(position);
                } else {
                    if ("18".equals(bean.getMsgType()) || "19".equals(bean.getMsgType())) {
                        Bundle bundle = new Bundle();
                        MessageNotificationBean.ExtraParamBean extraParamBean = bean.getExtraParam();
                        bundle.putString("orderId", extraParamBean.getMainOrderId());
                        bundle.putInt("status", 2);
                        bundle.putString("managerUserId", extraParamBean.getSaleId());

                        bundle.putString("childOrderId", extraParamBean.getChildOrderId());//子订单信息
                        bundle.putString("extraUserId",extraParamBean.getSaleEaUserName());
                        IntentUtil.gotoActivity(context, LoanProgressActivity.class, bundle);
                    }
                }
                // Redraws the list so the removed row disappears or the unread marker hides.
                notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorCode, String failMsg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgress();
                }
                // On failure the bean and the list stay unchanged and only the server's message is
                // shown.
                ToastUtil.showToast(context, failMsg);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_message_notification;
    }

}
