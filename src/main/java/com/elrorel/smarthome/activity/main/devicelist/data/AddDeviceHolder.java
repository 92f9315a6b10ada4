/*
 * Adds no members; reuses every inherited field and listener unchanged.
 */
package com.elrorel.smarthome.activity.main.devicelist.data;

import com.elrorel.smarthome.activity.main.devicelist.DeviceEventHandler;

public class AddDeviceHolder extends DeviceEventHandler {
}
