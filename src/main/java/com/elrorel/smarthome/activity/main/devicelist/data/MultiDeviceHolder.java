/*
 * Adds nothing to DeviceEventHandler; shares its device, flags and listeners.
 */
package com.elrorel.smarthome.activity.main.devicelist.data;

import com.elrorel.smarthome.activity.main.devicelist.DeviceEventHandler;

public class MultiDeviceHolder  extends DeviceEventHandler {
}
