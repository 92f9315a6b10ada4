package com.amap.api.maps.model;

/** Stand-in for AMap's MyLocationStyle (not served): how the user's own position is shown (the app only keeps one). */
public class MyLocationStyle {
}
