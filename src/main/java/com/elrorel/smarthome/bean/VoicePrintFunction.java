/*
 * Stores a key, a keyN string and an added flag through plain getters and setters, with no rule
 * that links the three.
 */
package com.elrorel.smarthome.bean;

public class VoicePrintFunction {
    private String key;
    private String keyN;
    private boolean added;

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeyN() {
        return this.keyN;
    }

    public void setKeyN(String keyN) {
        this.keyN = keyN;
    }

    public boolean isAdded() {
        return this.added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

}
