package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A query sent through the cloud to a device for the values of some tags.
 */
public class CommonQueryBean implements Serializable {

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

    /** The query: its type (common_query), the tag names and the frame sequence number. */
    public static class Action implements Serializable {

        private String type;
        private List<String> tags;
        private int sn;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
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
