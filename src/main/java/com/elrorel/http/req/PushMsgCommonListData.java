/*
 * One page of messages. content keeps the entries in the order given, and each ContentBean carries
 * an id, title, text, push time, a state flag and extras. There are only getters.
 */
package com.elrorel.http.req;

import java.io.Serializable;
import java.util.List;

/**
 * A page of messages of one kind.
 */
public class PushMsgCommonListData implements Serializable {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /** A message. */
    public static class ContentBean implements Serializable {

        private String id;
        private String title;
        private String notifyContent;
        private long pushTime;
        /**
         * state is a bare boolean, false when unset, with no other meaning defined here.
         */
        private boolean state;
        /**
         * extras stays a raw string; any structure inside it is not parsed by this class.
         */
        private String extras;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getNotifyContent() {
            return notifyContent;
        }

        public long getPushTime() {
            return pushTime;
        }

        public boolean isState() {
            return state;
        }

        public String getExtras() {
            return extras;
        }
    }
}
