/*
 * Carries a BLE link state meant to be one of the STATE_ constants; the value is fixed at
 * construction and not checked.
 */
package com.elrorel.event;

public class BleConnectionEvent {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_BLE_BIND = 2;

    private final int state;

    public BleConnectionEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
