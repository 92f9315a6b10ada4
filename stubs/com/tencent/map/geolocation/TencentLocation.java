package com.tencent.map.geolocation;

/** Stand-in for Tencent Location's TencentLocation (not served): one position fix with its place names. */
public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;
    int ERROR_NO_PERMISSION = 2;
    int ERROR_NO_PROVIDER = 3;

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    String getProvider();

    String getCity();

    String getDistrict();

    /** The administrative division code: the extra "adcode" of the platform Geocoder's address, else null. */
    String getadCode();
}
