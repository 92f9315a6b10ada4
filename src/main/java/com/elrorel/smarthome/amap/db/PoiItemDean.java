package com.elrorel.smarthome.amap.db;

/**
 * A place of the map search: a search result or a row of the search history (coordinates kept as
 * text, as the history table stores them).
 */
public class PoiItemDean {
    private String title;
    private String latitude;
    private String longitude;
    private String snippet;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
