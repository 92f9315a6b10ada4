package com.tencent.tencentmap.mapsdk.maps;

/** Stand-in for Tencent Map's TencentMapInitializer (not served): keeps the user's privacy consent; no map engine is here. */
public class TencentMapInitializer {
    private static volatile boolean agreePrivacy;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }
}
