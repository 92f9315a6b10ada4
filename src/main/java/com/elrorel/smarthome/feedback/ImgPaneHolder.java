/*
 * Holds one picked image's local file path for an ImageSelectView pane.
 */
package com.elrorel.smarthome.feedback;

public class ImgPaneHolder {
    public String url;

    public ImgPaneHolder(String url) {
        this.url = url;
    }
}
