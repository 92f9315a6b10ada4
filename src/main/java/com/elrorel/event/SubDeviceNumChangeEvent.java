/*
 * Carries a count num that never changes after construction.
 */
package com.elrorel.event;

public class SubDeviceNumChangeEvent {
    private final int num;

    public SubDeviceNumChangeEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
