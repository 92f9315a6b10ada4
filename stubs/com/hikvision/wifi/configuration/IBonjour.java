// Stand-in for the Hikvision Wi-Fi configuration SDK (not served): a Bonjour (DNS-SD) discovery of
// cameras on the LAN.
package com.hikvision.wifi.configuration;

import android.content.Context;

public interface IBonjour {
    void setDeviceDiscoveryListener(DeviceDiscoveryListener listener);

    void setServiceType(String serviceType);

    void startBonjour(Context context);

    void stopBonjour();
}
