package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * An advertisement (banner or profile-page slot) as the cloud lists it.
 */
public class AdsBean implements Serializable {

    private int place;
    private String imgUrl;
    private String link;
    private String title;

    public int getPlace() {
        return place;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
