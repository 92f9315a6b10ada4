/*
 * Carries a device id together with a list of integers, such as the selection for a group device.
 * Both fields are mutable and are filled through the setters or the two-argument constructor.
 */
package com.elrorel.smarthome.scene.pages.scene.event;

import java.util.ArrayList;

public class SelectGroupDeviceEvent {

    private String did;

    /**
     * Writes the same did field as setDid.
     */
    public void setMac(String did) {
        this.did = did;
    }

    public String getDid() {
        return did;
    }
    public void setDid(String did) {
        this.did = did;
    }
        public SelectGroupDeviceEvent() {
    }

    public SelectGroupDeviceEvent(String did, ArrayList<Integer> dsts) {
        this.dsts = dsts;
        this.did = did;
    }

    public ArrayList<Integer> dsts;

    public ArrayList<Integer> getDsts() {
        return dsts;
    }

    public void setDsts(ArrayList<Integer> dsts) {
        this.dsts = dsts;
    }

    @Override
    public String toString() {
        return "SelectGroupDeviceEvent{" +
                "did='" + did + '\'' +
                ", dsts=" + dsts +
                '}';
    }
}
