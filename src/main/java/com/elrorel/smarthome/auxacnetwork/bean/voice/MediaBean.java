package com.elrorel.smarthome.auxacnetwork.bean.voice;

/**
 * The media that a speaker air conditioner plays: title, artist and cover picture.
 */
public class MediaBean {
    private String title;
    private String artist;
    private String coverUrl;

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
