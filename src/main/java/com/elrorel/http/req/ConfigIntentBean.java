/*
 * Holds three values, each with a plain getter and setter and no checks. Being Serializable lets
 * it travel whole as a single Intent or Bundle extra.
 */
package com.elrorel.http.req;

import java.io.Serializable;

/**
 * What the configuration flow was started with (type, model, serial number).
 */
public class ConfigIntentBean implements Serializable {

    /**
     * type is a primitive int, so it reads 0 until set, while the two strings read null.
     */
    private int type;
    private String modelId;
    private String sn;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
