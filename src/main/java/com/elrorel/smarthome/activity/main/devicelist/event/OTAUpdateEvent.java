/*
 * Carries an OTA update result for one device: its did plus a boxed Boolean ret, which may be null
 * as well as true or false.
 */
package com.elrorel.smarthome.activity.main.devicelist.event;

public class OTAUpdateEvent {

    private String did;

    private Boolean ret;

    public OTAUpdateEvent(String did, Boolean ret) {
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
