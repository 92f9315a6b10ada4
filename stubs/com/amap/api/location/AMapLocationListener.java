package com.amap.api.location;

/** Stand-in for AMap's AMapLocationListener (not served): a new fix, or an error in its error code. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
