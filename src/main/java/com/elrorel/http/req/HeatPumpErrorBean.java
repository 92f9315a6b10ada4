/*
 * Serializable heat-pump fault record made of three strings: a label, a fault code and a code for
 * display.
 */
package com.elrorel.http.req;

import java.io.Serializable;

/**
 * @description :热泵故障码bean
 */
public class HeatPumpErrorBean implements Serializable {
    private String faultLabel;
    private String faultCode;
    /**
     * Kept apart from faultCode, so the value shown to users can differ from the raw code.
     */
    private String faultShowCode;

    public String getFaultLabel() {
        return faultLabel;
    }

    public void setFaultLabel(String faultLabel) {
        this.faultLabel = faultLabel;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getFaultShowCode() {
        return faultShowCode;
    }

    public void setFaultShowCode(String faultShowCode) {
        this.faultShowCode = faultShowCode;
    }
}
