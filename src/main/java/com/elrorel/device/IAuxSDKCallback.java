package com.elrorel.device;

import com.elrorel.smarthome.auxacnetwork.AUXACPeakValleyPower;
import com.elrorel.smarthome.auxacnetwork.AUXACSmartPower;

/**
 * An activity that wants the device link's energy results (smart power, peak-valley power) while it
 * is the current one: the application hands them on to it.
 */
public interface IAuxSDKCallback {
    void did4ActivityPowerInfo(int code, String deviceMac, String deviceType, AUXACPeakValleyPower auxacPeakValleyPower,
                               AUXACSmartPower auxacSmartPower);

    void did4ActivitySetPeakValleyPower(int code, String msg, String devid);

    void did4ActivitySetSmartPowerInfo(int code, String msg, String devid);
}
