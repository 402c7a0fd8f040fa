/*
 * Broadcast receiver that joins all parts of one SMS delivery into a single text and passes it to
 * its listener. It can drop messages whose sender does not contain a filter string.
 */
package com.peldetra.modulecommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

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
     * 只接收发件号码中包含该号码的短信
     */
    public void setPhoneNumberFilter(String phoneNumberFilter) {
        this.phoneNumberFilter = phoneNumberFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // Only the first part's sender is checked, as a substring: the filter "12345" matches
        // sender "+8612345". A null filter lets every message through.
        if (phoneNumberFilter != null && !messages[0].getOriginatingAddress().contains(phoneNumberFilter)) {
            return;
        }
        // 长短信分成多条，按顺序拼接
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            body.append(message.getMessageBody());
        }
        listener.onSmsCatch(body.toString());
    }
}
