/*
 * Request body that is only ever filled in. Every field has a setter, none has a getter, and no
 * setter checks its value.
 */
package com.elrorel.http.req;

import java.io.Serializable;
import java.util.Map;

/**
 * A control request given as an intent (a map of values) for one (sub)device.
 */
public class ControlIntentRequest implements Serializable {

    private String deviceId;
    private String did;
    /**
     * dst and needControl are primitives, so a request built without them carries 0 and false.
     */
    private int dst;
    /**
     * The map is stored by reference, not copied, so later changes the caller makes to it show in
     * this request. Its values must be Serializable for the whole object to serialize.
     */
    private Map<String, Object> intent;
    private boolean needControl;
    private String nickName;
    private String uid;
    private String type;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    public void setIntent(Map<String, Object> intent) {
        this.intent = intent;
    }

    public void setNeedControl(boolean needControl) {
        this.needControl = needControl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
