/* Stand-in for the JPush SDK (a remote push service, not served by any registry): the base of the
 * app's push component service; with no push connection it does nothing and binds to nothing. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
