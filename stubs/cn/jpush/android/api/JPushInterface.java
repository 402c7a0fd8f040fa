/* Stand-in for the JPush SDK (a remote push service, not served by any registry): nothing is
 * registered with a push server, so no push broadcast ever arrives and the calls do nothing. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
