/* Stand-in for the AMap search SDK (a remote geocoding service, not available here): an address
 * query is looked up in the regions the app's server serves (com.amap.api.services.core.Regions):
 * the district the address names in the query's city, else that city's centre; a city not served
 * gives no match. The answer comes on the main thread with the code of a finished query (1000). */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Regions;
import com.google.gson.JsonObject;

public class GeocodeSearch {

    /** Result code of a finished query (the callers test for it). */
    private static final int CODE_OK = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        JsonObject[] place = Regions.find(query.locationName, query.city);
        GeocodeAddress match = place == null ? null : new GeocodeAddress(
                new LatLonPoint(place[1].get("latitude").getAsDouble(), place[1].get("longitude").getAsDouble()),
                place[0].get("areaName").getAsString(), place[1].get("adCode").getAsString());
        new Handler(Looper.getMainLooper()).post(() -> l.onGeocodeSearched(new GeocodeResult(match), CODE_OK));
    }
}
