/* Stand-in for the JPush SDK (a remote push service, not served by any registry): the base of the
 * app's push component service. There is no push connection; a message started on the service
 * (an intent with a JPush action such as cn.jpush.android.intent.MESSAGE_RECEIVED and its extras,
 * as the push connection would hand it over) is broadcast to the app's receivers the way the SDK
 * delivers it: to the app's package, in the category of its package name. Nothing binds to it. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            sendBroadcast(new Intent(intent).setComponent(null).setPackage(getPackageName()).addCategory(getPackageName()));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
