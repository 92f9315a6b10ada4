/*
 * Stores a service type and a discovery listener through setters; startBonjour and stopBonjour are
 * empty hooks, and only the service type can be read back.
 */
package com.hikvision.wifi.configuration;

public abstract class Bonjour {
    private String serviceType;
    private DeviceDiscoveryListener listener;

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public void setDeviceDiscoveryListener(
            DeviceDiscoveryListener deviceListener) {
        this.listener = deviceListener;
    }

    public void startBonjour() {
    }

    public void stopBonjour() {
    }
}
