package com.elrorel.smarthome.auxacnetwork;

/**
 * A heat-pump reply decoded from its raw frame into JSON: the serial of the command it answers and
 * the reported tags.
 */
public class AUXHeatPumpResponse {
    private int sn;
    private AUXHeatPumpInfo tags;

    public int getSn() {
        return sn;
    }

    public AUXHeatPumpInfo getTags() {
        return tags;
    }
}
