/*
 * Holds a page of push records as a list plus a total count, along with the fault details an alarm
 * push carries. Records are read-only except their state flag, which has a setter so it can be
 * changed on the record.
 */
package com.elrorel.smarthome.bean.push;

import java.io.Serializable;
import java.util.List;

/**
 * A page of push records.
 */
public class PushRecordVo implements Serializable {

    private List<PushContentDTO> content;
    /**
     * Kept separately from content, so it need not match content.size().
     */
    private int total;

    public List<PushContentDTO> getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }

    /** A push record; extras hold the JSON the push carried. */
    public static class PushContentDTO implements Serializable {

        private String id;
        /**
         * Kept as a raw string; nothing here parses it.
         */
        private String extras;
        private int notifyType;
        private boolean state;

        public String getId() {
            return id;
        }

        public String getExtras() {
            return extras;
        }

        public int getNotifyType() {
            return notifyType;
        }

        /**
         * Named getState rather than isState; it is the only mutable field of a record.
         */
        public boolean getState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }
    }

    /** The fault a device alarm push carries. */
    public static class ErrorInfo implements Serializable {

        /**
         * All three fields have getters only and stay null unless filled reflectively.
         */
        private String url;
        private String fault;
        private String devAlias;

        public String getUrl() {
            return url;
        }

        public String getFault() {
            return fault;
        }

        public String getDevAlias() {
            return devAlias;
        }
    }
}
