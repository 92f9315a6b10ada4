/*
 * Holds one start-up mode's id, name, member name and on state, read through getters only.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * A voice-print start-up mode of a speaker AC.
 */
public class VoicePrintStartup implements Serializable {

    private String id;
    private String name;
    private String memberName;
    /**
     * Boxed Integer, so getOn() can be null; unboxing it without a check throws
     * NullPointerException.
     */
    private Integer on;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMemberName() {
        return memberName;
    }

    public Integer getOn() {
        return on;
    }
}
