/*
 * Pairs a device with a firmware-version listener; both fields are public and set directly, since
 * there is no constructor.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.callback.OnGetFirmwareVersionListener;

public class FirmwareVersionBean {
    public AUXACDevice device;
    public OnGetFirmwareVersionListener firmwareVersionCallback;
}
