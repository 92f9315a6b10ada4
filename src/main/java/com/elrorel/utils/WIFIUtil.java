package com.elrorel.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Keeps one shared multicast lock so that Wi-Fi multicast packets are received.
 */
public class WIFIUtil {
    public static WifiManager.MulticastLock multicastLock;

    public static void turnOnMulticastLock(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The lock from an earlier call is reused, and it is acquired only if it is not
        // already held.
        if (null == multicastLock) {
            multicastLock = wifiManager.createMulticastLock("multicastLock");
        }
        if (!multicastLock.isHeld()) {
            multicastLock.acquire();
        }
    }

    public static void turnOffMulticastLock() {
        if (null != multicastLock && multicastLock.isHeld()) {
            multicastLock.release();
            // The field is cleared only after a release, so calling this method again does
            // nothing.
            multicastLock = null;
        }
    }

}
