/*
 * Pairs a VDevice with a selection flag that starts false.
 */
package com.elrorel.smarthome.bean;

import com.elrorel.device.VDevice;

public class SelectBindDevice {

    public VDevice vDevice;
    public boolean isSelect;

    public SelectBindDevice(VDevice vDevice){
        this.vDevice = vDevice;
    }

}
