/*
 * Carries a data string and an int sn, both set once in the constructor and read back through
 * getters.
 */
package com.elrorel.event;

public class BlePayloadDataEvent {
    private final String data;
    private final int sn;

    public BlePayloadDataEvent(String data, int sn) {
        this.data = data;
        this.sn = sn;
    }

    public String getData() {
        return data;
    }

    public int getSn() {
        return sn;
    }
}
