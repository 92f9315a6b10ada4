/*
 * Holds an image URL, a user-reply flag and the inherited time fields.
 */
package com.elrorel.smarthome.feedback.detial;

public class ImageBean extends AbsCreateTime {


    public ImageBean(String url, boolean userReply) {
        this.url = url;
        this.userReply = userReply;
    }

    public String url;
    public boolean userReply;

}
