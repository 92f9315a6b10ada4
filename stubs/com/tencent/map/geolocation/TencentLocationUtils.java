package com.tencent.map.geolocation;

import android.location.Location;
import android.location.LocationManager;

/** Stand-in for Tencent Location's TencentLocationUtils (not served): distances and the source of a fix. */
public class TencentLocationUtils {
    /** Distance in metres between two points on the WGS84 ellipsoid. */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }

    /** True when the fix came from the network (cell/Wi-Fi) provider. */
    public static boolean isFromNetwork(TencentLocation location) {
        return location != null && LocationManager.NETWORK_PROVIDER.equals(location.getProvider());
    }
}
