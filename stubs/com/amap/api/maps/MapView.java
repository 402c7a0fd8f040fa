/* Stand-in for the AMap 3D map SDK (a native map renderer and remote tile service, not available
 * here): a plain FrameLayout that holds one AMap and draws no tiles: a plain background with each
 * marker as a dot around the camera's centre, and the info window over it. The lifecycle calls do
 * nothing. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE4));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map.target == null) {
            return;
        }
        // Web Mercator pixels per degree of longitude at the camera's zoom level
        double scale = 256 * Math.pow(2, map.zoom) / 360 * getResources().getDisplayMetrics().density / 2;
        double latScale = scale / Math.cos(Math.toRadians(map.target.latitude));
        paint.setColor(Color.rgb(0xDB, 0x9B, 0x32));
        for (Marker marker : map.getMapScreenMarkers()) {
            float x = (float) (getWidth() / 2 + (marker.getPosition().longitude - map.target.longitude) * scale);
            float y = (float) (getHeight() / 2 - (marker.getPosition().latitude - map.target.latitude) * latScale);
            canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, paint);
        }
    }
}
