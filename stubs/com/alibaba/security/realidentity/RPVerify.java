/* Stand-in for the RPVerify real-person identity check (a remote service, not served by any
 * registry): init does nothing; start() reports, on the main thread, that no check was done
 * (AUDIT_NOT). */
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {

    public static void init(Context context, boolean debug) {
    }

    public static void start(Context context, String verifyToken, final RPEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onFinish(RPResult.AUDIT_NOT, "-1", "identity check service is not available here"));
    }
}
