package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * The details of a voice-print start-up mode.
 */
public class VoicePrintStartupDetail implements Serializable {

    private String id;
    private String name;
    private String memberName;
    private String[] familyIds;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMemberName() {
        return memberName;
    }

    public String[] getFamilyIds() {
        return familyIds;
    }
}
