/*
 * Binds each MatchingResultBean into a row showing a chat badge, the name (real name, or nickname
 * when that is empty), a gender icon with age, distance, completed order count and service fee.
 * The confirm button first checks WindowUtil.isJudgeModel, then posts an order-confirm or a
 * match-confirm request depending on the flag given to the constructor. On success either request
 * posts OrderStatusEvent(2) and opens ChatActivity. Tapping the row opens LoanDetailActivity for a
 * result. Every row shares the single orderId field, so setOrderId must run before any tap, or the
 * empty default is sent.
 */
package com.fenriza.consumer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.OrderStatusEvent;
import com.peldetra.modulebase.utils.WindowUtil;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.matching.LoanDetailActivity;
import com.fenriza.consumer.bean.MatchingResultBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 经理人列表
 */
public class MatchingResultListAdapter extends ListViewBaseAdapter<MatchingResultBean> {

    /**
     * Shared by all rows; it stays an empty string until setOrderId runs, and it is sent in both
     * confirm requests and in the detail bundle.
     */
    private String orderId = "";
    // 0: 确认预订单, 其他: 确认匹配
    private int flag = 0;

    /**
     * The flag is fixed for the adapter's lifetime and picks the confirm request used by every
     * row.
     */
    public MatchingResultListAdapter(Context context, ArrayList<MatchingResultBean> dataList, int flag) {
        super(context, dataList);
        this.flag = flag;
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_matching_result_listview;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        ImageView imgPhoto = holder.getView(R.id.img_photo);
        TextView tvMatchingChat = holder.getView(R.id.tv_matching_chat);
        TextView txtName = holder.getView(R.id.txt_name);
        TextView txtGender = holder.getView(R.id.txt_gender);
        TextView txtDistance = holder.getView(R.id.txt_distance);
        TextView txtOrderCount = holder.getView(R.id.txt_order_count);
        TextView txtServiceFee = holder.getView(R.id.txt_service_fee);
        TextView txtDetail = holder.getView(R.id.txt_detail);
        View btnLogin = holder.getView(R.id.btn_login);
        View itemView = holder.getView(R.id.item_view);
        final MatchingResultBean bean = dataList.get(position);
        if (bean.isChatState()) {
            tvMatchingChat.setVisibility(View.VISIBLE);
        } else {
            tvMatchingChat.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the nickname.
        if (TextUtils.isEmpty(bean.getRealName())) {
            txtName.setText(bean.getNickname());
        } else {
            txtName.setText(bean.getRealName());
        }
        // Only the exact string "0" picks the women icon; null or any other value gets the man
        // icon.
        if ("0".equals(bean.getSex())) {
            txtGender.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.con_icon_women), null, null, null);
        } else {
            txtGender.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.con_icon_man), null, null, null);
        }
        txtGender.setText(bean.getAge() + "岁");
        txtDistance.setText(StringUtil.formatDistanceStr(bean.getDistance()));
        // Appending "" turns the count into a string for the %s slot, whatever its type.
        txtOrderCount.setText(String.format("已成交订单数: %s 单", bean.getOrderCount() + ""));
        txtServiceFee.setText(String.format("所需服务费: %s 元", bean.getServiceFee()));

        // When isJudgeModel returns false, no request is sent and the user is sent to
        // skipPermissions instead.
        btnLogin.setOnClickListener((View view) -> {
            if (WindowUtil.isJudgeModel(context)) {
                if (flag == 0) {
                    orderConfirm(bean);
                } else {
                    matchConfirm(bean);
                }
            } else {
                WindowUtil.skipPermissions(context);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick drops repeated taps on the same view, so a double tap opens only one
                // detail screen.
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("flag", flag);
                bundle.putString("orderId", orderId);
                bundle.putString("userId", bean.getId());
                bundle.putString("orderPreId", bean.getOrderPreId());
                bundle.putString("headImgUrl", bean.getHeadImgUrl());
                bundle.putString("eaUserName", bean.getEaUserName());
                bundle.putString("realName", bean.getRealName());
                // Request code 2015 tags the result that LoanDetailActivity returns.
                IntentUtil.gotoActivityForResult(context, LoanDetailActivity.class, bundle, 2015);
            }
        });
        return convertView;
    }

    /**
     * Sends the row's orderPreId with the shared orderId, and shows progress only when the context
     * is a BaseActivity.
     */
    private void orderConfirm(final MatchingResultBean bean) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderPreId", bean.getOrderPreId());
        map.put("orderId", orderId);
        RequestUtil.getInstance().post(ConfigServer.ORDERPRE_ORDERCONFIRM, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgress();
                }
                // With an empty IM account the user sees a toast and the method stops, so no event
                // is posted and no chat opens, even though the server call succeeded.
                if (TextUtils.isEmpty(bean.getEaUserName())) {
                    ToastUtil.showToast(context, "IM账号不能为空");
                    return;
                }
                EventBusUtils.post(new OrderStatusEvent(2));
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("managerUserId", bean.getId());
                intent.putExtra("realName", bean.getRealName());
                intent.putExtra("extraUserId", bean.getEaUserName());
                context.startActivity(intent);
            }

            @Override
            public void onFail(String errorNo, String strMsg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgress();
                    ((BaseActivity) context).showToast("code:" + errorNo + "msg:" + strMsg);
                }
            }
        });
    }

    /**
     * Sends the row's id as salesId with the shared orderId.
     */
    private void matchConfirm(final MatchingResultBean bean) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("salesId", bean.getId());
        map.put("orderId", orderId);
        RequestUtil.getInstance().post(ConfigServer.ORDERPRE_MATCHCONFIRM, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgress();
                }
                if (TextUtils.isEmpty(bean.getEaUserName())) {
                    ToastUtil.showToast(context, "IM账号不能为空");
                    return;
                }
                // The send flag is set on the application singleton before the event is posted and
                // the chat starts.
                ModuleBaseApplication.getInstance().setIsSend(true);
                EventBusUtils.post(new OrderStatusEvent(2));
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("extraUserId", bean.getEaUserName());
                intent.putExtra("orderId", orderId);
                intent.putExtra("managerUserId", bean.getId());
                intent.putExtra("realName", bean.getRealName());
                // Finishing the hosting activity takes the matching list off the back stack, so
                // leaving the chat does not return to it.
                context.startActivity(intent);
                ((Activity) context).finish();
            }

            @Override
            public void onFail(String errorNo, String strMsg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgress();
                    ((BaseActivity) context).showToast("code:" + errorNo + "msg:" + strMsg);
                }
            }
        });
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
