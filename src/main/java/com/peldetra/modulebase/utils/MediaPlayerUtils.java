/*
 * Plays the platform's default notification, ringtone or alarm sound once through RingtoneManager,
 * or vibrates for a fixed time.
 */
package com.peldetra.modulebase.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

/**
 * This class plays the default system sounds and vibration.
 */
public class MediaPlayerUtils {

    public static void defaultMediaPlayer(Context context){
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(context, notification);
        r.play();
    }

    public static void vibratorPlayer(Context context){
        // Vibrator access needs the VIBRATE permission declared by the app.
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 200 milliseconds
        v.vibrate(200);
    }

    public static void defaultCallMediaPlayer(Context context){
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        Ringtone r = RingtoneManager.getRingtone(context, notification);
        r.play();
    }

    /**
     * Unlike the other helpers this is an instance method, so callers need a MediaPlayerUtils
     * object.
     */
    public void defaultAlarmMediaPlayer(Context context){
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        Ringtone r = RingtoneManager.getRingtone(context, notification);
        r.play();
    }

}
