/* Stand-in for the JPush SDK (a remote push service, not served by any registry): nothing is
 * registered with a push server, so no push broadcast ever arrives. The alias the app sets is kept
 * on the device, as the SDK keeps it, in the preferences file "jpush" (key "alias"), and
 * deleteAlias removes it. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().remove("alias").apply();
    }
}
