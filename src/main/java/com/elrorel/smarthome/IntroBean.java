/*
 * Holds four strings, key, keyN, customValue and description, each with a plain getter and setter.
 * Nothing is validated or derived, so every field is null until it is set. Any value, including an
 * empty one, is stored as given.
 */
package com.elrorel.smarthome;

public class IntroBean {
    private String key;
    private String keyN;
    private String customValue;
    private String description;


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeyN() {
        return keyN;
    }

    public void setKeyN(String keyN) {
        this.keyN = keyN;
    }

    public String getCustomValue() {
        return customValue;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
