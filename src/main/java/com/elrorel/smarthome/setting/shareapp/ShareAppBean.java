/*
 * Holds one entry of the share grid, an icon resource id and a title; each setter returns this so
 * an entry can be built in one chained expression.
 */
package com.elrorel.smarthome.setting.shareapp;

public class ShareAppBean {
    private int iconRsc;
    private String title;

    public int getIconRsc() {
        return iconRsc;
    }

    public ShareAppBean setIconRsc(int iconRsc) {
        this.iconRsc = iconRsc;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ShareAppBean setTitle(String title) {
        this.title = title;
        return this;
    }
}
