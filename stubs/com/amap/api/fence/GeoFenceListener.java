package com.amap.api.fence;

import java.util.List;

/** Stand-in for AMap's GeoFenceListener (not served): the fences an addGeoFence call created (errorCode 0) or why it failed. */
public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}
