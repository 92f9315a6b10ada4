/*
 * Carries a count num and a flag for whether a shared device is included; neither changes after
 * construction, since there are no setters.
 */
package com.elrorel.event;

public class SelectDeviceEvent {
    private int num;
    private boolean hasSharedDevice;

    public SelectDeviceEvent(int num, boolean hasSharedDevice) {
        this.num = num;
        this.hasSharedDevice = hasSharedDevice;
    }

    public int getNum() {
        return num;
    }

    public boolean hasSharedDevice() {
        return hasSharedDevice;
    }
}
