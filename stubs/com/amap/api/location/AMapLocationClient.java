/* Stand-in for the AMap location SDK (a device location service, not available here): with no
 * location device, every startLocation() reports to the listener, on the main thread, a location
 * whose error code is non-zero; the options are not used. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** Error code of the failed location; any non-zero code means failure to the callers. */
    private static final int ERROR_CODE_NO_LOCATION = 1;

    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        final AMapLocationListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> l.onLocationChanged(
                new AMapLocation(ERROR_CODE_NO_LOCATION, "location service not available (no location device)")));
    }
}
