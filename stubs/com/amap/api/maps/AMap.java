/* Stand-in for the AMap 3D map SDK (a native map renderer and remote tile service, not available
 * here): the map controller. It keeps the camera's centre and the markers, and shows a marker's
 * info window (from the InfoWindowAdapter) in its MapView, where a click on it reaches the
 * OnInfoWindowClickListener. The MapView draws the markers as plain dots, no tiles. */
package com.amap.api.maps;

import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap implements Marker.InfoWindowHost {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;
    LatLng target;
    float zoom;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        mapView.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    /** The markers on the map. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** Removes the markers and the info window. */
    public void clear() {
        markers.clear();
        hideInfoWindow();
        mapView.invalidate();
    }

    @Override
    public void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        if (infoWindowAdapter == null || !markers.contains(marker)) {
            return;
        }
        infoWindow = infoWindowAdapter.getInfoWindow(marker);
        if (infoWindow == null) {
            return;
        }
        onClick(infoWindow, v -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        // over the centre, above the marker there
        MapView.LayoutParams params = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
        params.bottomMargin = (int) (60 * mapView.getResources().getDisplayMetrics().density);
        mapView.addView(infoWindow, params);
    }

    /** A tap anywhere on the info window is a click on it. */
    private static void onClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                onClick(((ViewGroup) view).getChildAt(i), listener);
            }
        }
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
            infoWindow = null;
        }
    }
}
