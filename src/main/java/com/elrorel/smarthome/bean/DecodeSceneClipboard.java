/*
 * Holds one clipboard content string behind a plain getter and setter; the string is null until
 * set.
 */
package com.elrorel.smarthome.bean;

public class DecodeSceneClipboard  {
    private String clipbordContent;

    public String getClipbordContent() {
        return clipbordContent;
    }

    public void setClipbordContent(String clipbordContent) {
        this.clipbordContent = clipbordContent;
    }

}
