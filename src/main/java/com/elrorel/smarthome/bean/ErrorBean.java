package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * A device fault as listed by the cloud or built from a fault text.
 */
public class ErrorBean implements Serializable {

    private String mac;
    public String faultReason;
    public String occurrenceTime;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getFaultReason() {
        return faultReason;
    }

    public void setFaultReason(String faultReason) {
        this.faultReason = faultReason;
    }

        public ErrorBean() {
        }

        public ErrorBean(String faultReason) {
            this.faultReason = faultReason;
        }
}
