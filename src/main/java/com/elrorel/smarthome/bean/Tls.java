/*
 * Describes one preset function: display name, identifier, type, an int enable flag, a map of
 * option specs and the current status string, each with a getter and a setter.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A power-on preset item: one function of the device with its options (specs) and current status.
 */
public class Tls implements Serializable {

    private String name;
    private String identifier;
    private String type;
    /**
     * An int rather than a boolean, so more than two states fit; the class gives its values no
     * meaning.
     */
    private int enable;
    /**
     * Keys and values are both strings; the map is stored and returned as given, not copied, so
     * edits through either side show up in the bean.
     */
    private Map<String, String> specs;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public Map<String, String> getSpecs() {
        return specs;
    }

    public void setSpecs(Map<String, String> specs) {
        this.specs = specs;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
