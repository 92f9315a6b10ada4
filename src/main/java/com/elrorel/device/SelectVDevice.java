package com.elrorel.device;

/**
 * A device in the scene device pickers (single and multi select): the device and whether the
 * user has ticked it.
 */
public class SelectVDevice {
    public VDevice vDevice;
    public boolean isSelect;

    public SelectVDevice(VDevice vDevice) {
        this.vDevice = vDevice;
    }
}
