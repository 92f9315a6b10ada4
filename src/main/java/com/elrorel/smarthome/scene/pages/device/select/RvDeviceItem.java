/*
 * Serializable holder wrapping one BindDevice for a device list row.
 */
package com.elrorel.smarthome.scene.pages.device.select;

import com.elrorel.smarthome.bean.BindDevice;

import java.io.Serializable;

public class RvDeviceItem implements Serializable {
    public BindDevice bindDevice;
}
