/*
 * Holds one home-page background entry. The five-argument constructor builds it; afterwards only
 * setSelect and setTag change it. Serializable, so every field, tag included, goes with it when it
 * is serialized.
 */
package com.elrorel.smarthome.db;

import java.io.Serializable;

/**
 * A home-page background: a built-in mipmap name (resource 1) or a picture file path, as stored in the home_page table.
 */
public class HomePageBean implements Serializable {

    private int id;
    private int resource;
    private String url;
    private boolean select;
    private boolean edit;
    /**
     * Not set by the constructor, so it stays null until setTag is called.
     */
    private String tag;

    public int getId() {
        return id;
    }

    public int getResource() {
        return resource;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return select;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

        public HomePageBean(int id, int resource, String url, boolean select, boolean edit) {
            this.id = id;
            this.resource = resource;
            this.url = url;
            this.select = select;
            this.edit = edit;
        }

        /**
         * Only the selection flag changes after construction; id, resource, url and edit keep
         * their constructor values.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
}
