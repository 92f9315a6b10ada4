package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a device's control records.
 */
public class ControlRecordResp implements Serializable {

    private List<ControlRecord> content;
    private int page;
    private int total;

    public List<ControlRecord> getContent() {
        return content;
    }

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    /** A row of the record list; a plain Record is a date header. */
    public static class Record implements Serializable {

        private long createdAt;

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }
    }

    /** A control made on the device: who and what. */
    public static class ControlRecord extends Record {

        private String nickName;
        private String content;

        public String getNickName() {
            return nickName;
        }

        public String getContent() {
            return content;
        }
    }
}
