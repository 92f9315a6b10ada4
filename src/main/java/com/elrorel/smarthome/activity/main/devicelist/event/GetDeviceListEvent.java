/*
 * Carries one immutable size count, fixed at construction.
 */
package com.elrorel.smarthome.activity.main.devicelist.event;

public class GetDeviceListEvent {
    private final int size;

    public GetDeviceListEvent(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
