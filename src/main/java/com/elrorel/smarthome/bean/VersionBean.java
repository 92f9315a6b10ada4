/*
 * Describes the offered version: build number, version string, description, type, download link
 * and an md5 checksum.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * The latest app (or mini-program) version the server offers.
 */
public class VersionBean implements Serializable {

    private int build;
    /**
     * Boxed Boolean, so getForceUpdate() may return null; unboxing it in a condition without a
     * check throws NullPointerException.
     */
    private Boolean forceUpdate;
    private String description;
    private String version;
    private int type;
    /**
     * Public with no getter, so callers read it as a field.
     */
    public String md5;
    private String link;

    public int getBuild() {
        return build;
    }

    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public String getDescription() {
        return description;
    }

    public String getVersion() {
        return version;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }
}
