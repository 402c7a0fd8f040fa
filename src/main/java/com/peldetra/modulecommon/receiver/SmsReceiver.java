package com.peldetra.modulecommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;

/**
 * 短信接收（android.provider.Telephony.SMS_RECEIVED），把短信内容交给OnSmsCatchListener
 */
public class SmsReceiver extends BroadcastReceiver {

    public interface OnSmsCatchListener {
        void onSmsCatch(String message);
    }

    private final OnSmsCatchListener listener;
    private String phoneNumberFilter;

    public SmsReceiver(OnSmsCatchListener listener) {
        this.listener = listener;
    }

    /**
     * 只接收发件号码中包含该号码的短信，为空时接收全部
     */
    public void setPhoneNumberFilter(String phoneNumberFilter) {
        this.phoneNumberFilter = phoneNumberFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) {
            return;
        }
        // 长短信分成多条，按顺序拼接
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        String sender = messages[0] == null ? null : messages[0].getOriginatingAddress();
        if (!TextUtils.isEmpty(phoneNumberFilter) && (sender == null || !sender.contains(phoneNumberFilter))) {
            return;
        }
        listener.onSmsCatch(body.toString());
    }
}
