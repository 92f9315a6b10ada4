package com.norvidor.quadano.data;

/** A sub-unit of a multi-split AC: the main unit's mac and the sub-unit's index. */
public class SubAcDev {
    private String mac;
    private int index;

    public SubAcDev(String mac, int index) {
        this.mac = mac;
        this.index = index;
    }

    public String getMac() { return mac; }
    public int getIndex() { return index; }
}
