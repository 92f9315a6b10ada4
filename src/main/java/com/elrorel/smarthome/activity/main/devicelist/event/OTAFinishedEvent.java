/*
 * Pairs a device id with a Boolean ret result; ret is boxed, so it may be null as well as true or
 * false.
 */
package com.elrorel.smarthome.activity.main.devicelist.event;

public class OTAFinishedEvent {
    private String did;
    private Boolean ret;

    public OTAFinishedEvent(String did, Boolean ret) {
        this.did = did;
        this.ret = ret;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public Boolean getRet() {
        return ret;
    }

    public void setRet(Boolean ret) {
        this.ret = ret;
    }
}
