/*
 * Declares no members beyond those inherited from DeviceEventHandler.
 */
package com.elrorel.smarthome.activity.main.devicelist.data;

import com.elrorel.smarthome.activity.main.devicelist.DeviceEventHandler;

public class RangeHoodBean extends DeviceEventHandler {
}
