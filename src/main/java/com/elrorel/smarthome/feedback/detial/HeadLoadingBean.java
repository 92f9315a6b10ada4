/*
 * Holds the text shown in a head loading row.
 */
package com.elrorel.smarthome.feedback.detial;

public class HeadLoadingBean {

    public HeadLoadingBean(String content) {
        this.content = content;
    }
    public String content;
}
