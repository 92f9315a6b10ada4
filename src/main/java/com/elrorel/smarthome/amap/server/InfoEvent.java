/*
 * Immutable carrier for one debug text line shown by DebugFragment.
 */
package com.elrorel.smarthome.amap.server;

public class InfoEvent {
    private final String s;

    public String getS() {
        return s;
    }

    public InfoEvent(String s) {

        this.s = s;
    }
}
