/*
 * Immutable record of a device id with int code and content values, all fixed by the constructor
 * and exposed only through getters.
 */
package com.elrorel.smarthome.activity.main.devicelist.event;

public class OTAUpdateProgressEvent {
    private String did;
    private int code;
    private int content;

    public OTAUpdateProgressEvent(String did, int code, int content) {
        this.did = did;
        this.code = code;
        this.content = content;
    }

    public String getDid() {
        return did;
    }

    public int getCode() {
        return code;
    }

    public int getContent() {
        return content;
    }
}
