package com.amap.api.services.core;

import android.location.Address;

/** Stand-in for AMap search's PoiItemV2 (not served): a found place (title, address line, city, position). */
public class PoiItemV2 {
    private final String title;
    private final String snippet;
    private final String cityName;
    private final LatLonPoint latLonPoint;

    public PoiItemV2(String title, String snippet, String cityName, LatLonPoint latLonPoint) {
        this.title = title;
        this.snippet = snippet;
        this.cityName = cityName;
        this.latLonPoint = latLonPoint;
    }

    /** A place from a platform Geocoder address (title: its feature name, else its first address line). */
    public static PoiItemV2 from(Address a) {
        String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
        String title = a.getFeatureName() != null ? a.getFeatureName() : line;
        return new PoiItemV2(title, line, a.getLocality(), new LatLonPoint(a.getLatitude(), a.getLongitude()));
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    @Override
    public String toString() {
        return title + " (" + latLonPoint + ")";
    }
}
