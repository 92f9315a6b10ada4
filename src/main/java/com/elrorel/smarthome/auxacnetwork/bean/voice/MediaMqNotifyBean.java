package com.elrorel.smarthome.auxacnetwork.bean.voice;

/**
 * A media status notification pushed over MQTT for one device (did): play status and media.
 */
public class MediaMqNotifyBean {
    private String did;
    private String type;
    private DataBean data;

    public String getDid() {
        return did;
    }

    public String getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private MediaBean media;

        public String getStatus() {
            return status;
        }

        public MediaBean getMedia() {
            return media;
        }
    }
}
