package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A control sent through the cloud to a device as JSON tags, turned into the device's UART frame by the cloud.
 */
public class CommonControlBean implements Serializable {

    private String deviceId;
    private Action action;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /** The control: its type (common_control), the tag values and the frame sequence number. */
    public static class Action implements Serializable {

        private String type;
        private Map<String, Object> tags;
        private int sn;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Map<String, Object> getTags() {
            return tags;
        }

        public void setTags(Map<String, Object> tags) {
            this.tags = tags;
        }

        public int getSn() {
            return sn;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }
    }
}
