package com.amap.apis.utils.core.api;

/** Stand-in for AMap's AMapUtilCoreApi (not served): whether the SDK may collect device info; nothing is collected here. */
public class AMapUtilCoreApi {
    private static volatile boolean collectInfoEnable;

    public static void setCollectInfoEnable(boolean enable) {
        collectInfoEnable = enable;
    }
}
