package com.tencent.tencentmap.mapsdk.maps.model;

/** Stand-in for Tencent Map's LatLng (not served): a latitude/longitude pair in degrees. */
public class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
