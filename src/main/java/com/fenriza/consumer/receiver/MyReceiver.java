/*
 * Handles broadcasts from the JPush SDK by matching the intent action against fixed action
 * strings. Registration, notification arrival, rich-push callbacks and connection changes are only
 * logged. Custom messages become EventBus events, chosen by the msgType field of their JSON
 * extras. A tapped notification opens either the login screen or the message-notification screen,
 * depending on the app's login state.
 */
package com.fenriza.consumer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.event.ChatServiceEvent;
import com.peldetra.modulebase.event.OrderStatusEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.fenriza.consumer.activity.LoginActivity;
import com.fenriza.consumer.activity.message.MessageNotificationActivity;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras bundle is read once and shared by the branches below; the connection branch
        // reads its flag from the intent instead.
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtil.i("接收Registration Id:" + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtil.i("接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            String extras = bundle.getString("cn.jpush.android.EXTRA");
            // msgType is compared as text, and any value other than the three checked below posts
            // nothing, so such a message is only logged.
            String msgType = OrgJsonUtil.optString(extras, "msgType");
            // Both values post the same OrderStatusEvent(1), so a subscriber cannot tell them
            // apart from the event alone.
            if ("11".equals(msgType) || "12".equals(msgType)) {
                EventBusUtils.post(new OrderStatusEvent(1));
            } else if ("8".equals(msgType)) {
                EventBusUtils.post(new ChatServiceEvent(3));
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtil.i("接收到推送下来的通知的 Id:" + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // The target screen depends on the login state read at tap time, not when the
            // notification arrived.
            if (!ModuleBaseApplication.getInstance().isLogin()) {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                // A receiver's context has no task of its own, so starting an activity from it
                // needs FLAG_ACTIVITY_NEW_TASK; both branches set it.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(loginIntent);
            } else {
                Intent mainIntent = new Intent(context, MessageNotificationActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }


        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogUtil.i("用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Unlike the other branches, this reads straight from the intent, with false as the
            // default when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogUtil.i("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        }
    }
}
