/*
 * Holds a single stepUri string with a plain getter and setter.
 */
package com.elrorel.smarthome;

public class ModelDetail {
   private String stepUri;

    public String getStepUri() {
        return stepUri;
    }

    public void setStepUri(String stepUri) {
        this.stepUri = stepUri;
    }
}
