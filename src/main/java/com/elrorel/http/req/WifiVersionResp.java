/*
 * Holds a single Wi-Fi software version string; the getter returns null until setWifiSoftVersion
 * is called.
 */
package com.elrorel.http.req;

import java.io.Serializable;

public class WifiVersionResp implements Serializable {
    private String wifiSoftVersion;

    public String getWifiSoftVersion() {
        return wifiSoftVersion;
    }

    public void setWifiSoftVersion(String wifiSoftVersion) {
        this.wifiSoftVersion = wifiSoftVersion;
    }
}
