/*
 * Serializable feedback summary with public fields, including an unread count.
 */
package com.elrorel.http.req;

import java.io.Serializable;

public class FeedbackBean implements Serializable {

    public String feedbackId;
    public String typeLabel;
    public String content;
    public int unreadNum;
}
