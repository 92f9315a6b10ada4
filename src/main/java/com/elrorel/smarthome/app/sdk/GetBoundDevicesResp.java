/*
 * Holds the result code, message and AUXACDevice list of a bound-devices reply; the constructor
 * stores all three as given.
 */
package com.elrorel.smarthome.app.sdk;

import com.elrorel.smarthome.auxacnetwork.AUXACDevice;

import java.util.List;

public class GetBoundDevicesResp {
    public int resultCode;
    public String msg;
    public List<AUXACDevice> deviceList;

    public GetBoundDevicesResp(int resultCode, String msg, List<AUXACDevice> deviceList) {
        this.resultCode = resultCode;
        this.msg = msg;
        this.deviceList = deviceList;
    }
}
