/* Stand-in for the AMap 3D map SDK (a native map renderer and remote tile service, not available
 * here): a marker or location icon: the bitmap or resource id is kept. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
