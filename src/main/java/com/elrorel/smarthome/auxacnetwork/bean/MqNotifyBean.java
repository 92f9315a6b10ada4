package com.elrorel.smarthome.auxacnetwork.bean;

/**
 * A device notification pushed over MQTT (pet mode, period change): its type and the data.
 */
public class MqNotifyBean {
    private String type;
    private DataBean data;

    public String getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String deviceId;
        private int on;
        private String mode;

        public String getDeviceId() {
            return deviceId;
        }

        public int getOn() {
            return on;
        }

        public String getMode() {
            return mode;
        }
    }
}
