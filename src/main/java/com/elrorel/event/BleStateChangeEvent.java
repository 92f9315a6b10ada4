/*
 * Carries an int state set once; unlike BleConnectionEvent it defines no named state values.
 */
package com.elrorel.event;

public class BleStateChangeEvent {
    private final int state;

    public BleStateChangeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
