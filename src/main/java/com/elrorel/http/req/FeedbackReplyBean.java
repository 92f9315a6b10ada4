/*
 * Outgoing reply with setters only. feedbackId ties it to the thread it answers, and the image
 * list is stored as passed, not copied.
 */
package com.elrorel.http.req;

import java.io.Serializable;
import java.util.List;

/**
 * A reply to a feedback thread.
 */
public class FeedbackReplyBean implements Serializable {

    private String content;
    private String feedbackId;
    private List<String> imageUrls;

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
