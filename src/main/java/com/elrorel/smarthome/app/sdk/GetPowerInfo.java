/*
 * Carries the outcome of a power query for one device MAC: a result code and message plus
 * peak-valley and smart-power data. It is the item type of the Observable returned by
 * SdkModel.getPowerInfo.
 */
package com.elrorel.smarthome.app.sdk;

import com.elrorel.smarthome.auxacnetwork.AUXACPeakValleyPower;
import com.elrorel.smarthome.auxacnetwork.AUXACSmartPower;

public class GetPowerInfo {
    public int resultCode;
    public String mac;
    public String msg;
    public AUXACPeakValleyPower peakValleyPower;
    public AUXACSmartPower smartPower;

    public GetPowerInfo(int resultCode, String mac, String msg, AUXACPeakValleyPower peakValleyPower, AUXACSmartPower smartPower) {
        this.resultCode = resultCode;
        this.mac = mac;
        this.msg = msg;
        this.peakValleyPower = peakValleyPower;
        this.smartPower = smartPower;
    }
}
