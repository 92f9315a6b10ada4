/*
 * Read-only view of a thread built from two nested parts: feedbackNewCreateVo for the opening
 * message and pageContent for a page of replies, where each reply says through userReply whether
 * the user wrote it. Only getters exist, so nothing in these classes writes any field.
 */
package com.elrorel.http.req;

import java.io.Serializable;
import java.util.List;

/**
 * A feedback thread: the user's first message and the replies.
 */
public class FeedbackDetialBean implements Serializable {

    private FeedbackNewCreateVoBean feedbackNewCreateVo;
    private PageContentBean pageContent;

    public FeedbackNewCreateVoBean getFeedbackNewCreateVo() {
        return feedbackNewCreateVo;
    }

    public PageContentBean getPageContent() {
        return pageContent;
    }

    /** The message that opened the thread. */
    public static class FeedbackNewCreateVoBean implements Serializable {

        /**
         * imageUrls is not initialised here, so a message without images can give null rather than
         * an empty list.
         */
        private List<String> imageUrls;
        private String content;
        /**
         * createdAt is kept as text and never parsed here; its format is whatever was put in.
         */
        private String createdAt;

        public List<String> getImageUrls() {
            return imageUrls;
        }

        public String getContent() {
            return content;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }

    /** A page of replies. */
    public static class PageContentBean implements Serializable {

        /**
         * content is the replies in the order received; it is null, not empty, when unset.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }
        public static class ContentBean implements Serializable {
            private String content;
            /**
             * true marks a reply written by the user; false marks any other reply, and is also
             * what an unset value reads.
             */
            private boolean userReply;
            private List<String> imageUrls;
            private String createdAt;

            public String getContent() {
                return content;
            }

            public boolean isUserReply() {
                return userReply;
            }

            public List<String> getImageUrls() {
                return imageUrls;
            }

            public String getCreatedAt() {
                return createdAt;
            }
        }
    }
}
