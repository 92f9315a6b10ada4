/*
 * Serializable holder for a single fault label, with a getter and setter.
 */
package com.elrorel.http.req;

import java.io.Serializable;

public class FaultDetailBean implements Serializable {
    private  String faultLabel;

    public String getFaultLabel() {
        return faultLabel;
    }

    public void setFaultLabel(String faultLabel) {
        this.faultLabel = faultLabel;
    }
}
