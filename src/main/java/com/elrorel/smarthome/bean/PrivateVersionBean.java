package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * The current version of the privacy notice.
 */
public class PrivateVersionBean implements Serializable {

    private String version;

    public String getVersion() {
        return version;
    }
}
