package com.tencent.map.geolocation;

/** Stand-in for Tencent Location's TencentLocationListener (not served): a new fix (error 0) or why there is none. */
public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
