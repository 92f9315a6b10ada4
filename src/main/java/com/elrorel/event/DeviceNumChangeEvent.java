/*
 * Carries a count num that is set once and read through getNum.
 */
package com.elrorel.event;

public class DeviceNumChangeEvent {
    private final int num;

    public DeviceNumChangeEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
