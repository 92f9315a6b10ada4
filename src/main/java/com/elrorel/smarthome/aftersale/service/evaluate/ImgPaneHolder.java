/*
 * Holds the local file path of one saved photo shown in ImageSelectView.
 */
package com.elrorel.smarthome.aftersale.service.evaluate;

public class ImgPaneHolder {
    public String url;
}
