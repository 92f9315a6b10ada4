// Stand-in for the Hikvision Wi-Fi configuration SDK (not served): hears the cameras a Bonjour
// discovery finds.
package com.hikvision.wifi.configuration;

public interface DeviceDiscoveryListener {
}
