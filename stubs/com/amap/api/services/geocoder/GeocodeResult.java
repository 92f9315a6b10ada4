package com.amap.api.services.geocoder;

/** Stand-in for AMap search's GeocodeResult (not served): forward geocoding is not asked for by the app, so it holds nothing. */
public class GeocodeResult {
}
