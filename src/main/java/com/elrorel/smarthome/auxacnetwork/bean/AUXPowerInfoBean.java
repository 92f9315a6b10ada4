/*
 * Groups one device with two power readings, a smart-power object and a peak-valley power object,
 * so the three can be passed as one value. The constructor fills all three fields, and each has a
 * plain getter and setter.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACPeakValleyPower;
import com.elrorel.smarthome.auxacnetwork.AUXACSmartPower;

public class AUXPowerInfoBean {

    private AUXACDevice device;
    private AUXACSmartPower smartPower;
    private AUXACPeakValleyPower peakValleyPower;

    /**
     * Nothing is checked here: any argument may be null, and the readings are not matched against
     * the device.
     */
    public AUXPowerInfoBean(AUXACDevice device, AUXACSmartPower smartPower, AUXACPeakValleyPower peakValleyPower ){
        this.device = device;
        this.smartPower = smartPower;
        this.peakValleyPower = peakValleyPower;
    }


    public AUXACDevice getDevice() {
        return device;
    }

    public void setDevice(AUXACDevice device) {
        this.device = device;
    }

    public AUXACSmartPower getSmartPower() {
        return smartPower;
    }

    public void setSmartPower(AUXACSmartPower smartPower) {
        this.smartPower = smartPower;
    }

    public AUXACPeakValleyPower getPeakValleyPower() {
        return peakValleyPower;
    }

    public void setPeakValleyPower(AUXACPeakValleyPower peakValleyPower) {
        this.peakValleyPower = peakValleyPower;
    }

}
