/*
 * Wraps a list of device types. The list is null until setDevicesTypes is called, and that setter
 * returns this so it can be chained.
 */
package com.elrorel.smarthome.activity.main.devicelist.event;

import com.elrorel.smarthome.bean.DevicesType;

import java.util.ArrayList;

public class DeviceTypesEvent {

    private ArrayList<DevicesType> devicesTypes;

    public ArrayList<DevicesType> getDevicesTypes() {
        return devicesTypes;
    }

    public DeviceTypesEvent setDevicesTypes(ArrayList<DevicesType> devicesTypes) {
        this.devicesTypes = devicesTypes;
        return this;
    }
}
