/*
 * Implements IBonjour by storing only the discovery listener; setting the service type, starting
 * and stopping do nothing here, and the NsdManager field is never assigned.
 */
package com.hikvision.wifi.configuration;

import android.content.Context;
import android.net.nsd.NsdManager;

public class NSDBonjour implements IBonjour {

    private DeviceDiscoveryListener listener = null;
    private NsdManager nsd = null;


    @Override
    public void setDeviceDiscoveryListener(DeviceDiscoveryListener defDiscoveryListener) {
        listener = defDiscoveryListener;
    }

    @Override
    public void setServiceType(String serviceType) {
    }


    @Override
    public void startBonjour(Context context) {

    }

    @Override
    public void stopBonjour() {

    }

}
