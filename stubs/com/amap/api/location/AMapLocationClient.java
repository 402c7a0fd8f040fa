/* Stand-in for the AMap location SDK (a device location service, not available here): the device's
 * position is the setting consumer.location ("latitude,longitude"; by default a place in Shenzhen,
 * a city the app's server serves). Every startLocation() reports a fix at that position to the
 * listener, on the main thread, after the short while a device takes for one (what reached the
 * main thread meanwhile goes first), unless the client was stopped or its listener taken off in
 * that while; the options are not used. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Regions;
import com.google.gson.JsonObject;

public class AMapLocationClient {

    /** How long the device takes for a fix. */
    private static final long FIX_MILLIS = 100;
    /** Error code of a setting that is no position; any non-zero code means failure to the callers. */
    private static final int ERROR_CODE_NO_LOCATION = 1;

    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        final AMapLocationListener l = listener;
        final Handler main = new Handler(Looper.getMainLooper());
        started = true;
        main.post(() -> {
            try {
                Thread.sleep(FIX_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            main.post(() -> {
                if (started && listener == l) {
                    l.onLocationChanged(locate());
                }
            });
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate() {
        String setting = System.getProperty("consumer.location", "22.5405,113.9345");
        try {
            String[] position = setting.split(",");
            double latitude = Double.parseDouble(position[0].trim());
            double longitude = Double.parseDouble(position[1].trim());
            JsonObject[] place = Regions.nearest(latitude, longitude);
            return new AMapLocation(latitude, longitude, place[0], place[1]);
        } catch (RuntimeException e) {
            return new AMapLocation(ERROR_CODE_NO_LOCATION, "no position in consumer.location: " + setting);
        }
    }
}
