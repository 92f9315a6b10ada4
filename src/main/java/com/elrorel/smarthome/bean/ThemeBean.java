/*
 * Holds the current theme as a list of tab icons, each a type string and an image URL, read
 * through getters only.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The current theme: the tab icons.
 */
public class ThemeBean implements Serializable {

    /**
     * Null until filled; no order or uniqueness of the types is enforced.
     */
    private List<Src> tabs;

    public List<Src> getTabs() {
        return tabs;
    }

    /** A tab icon. */
    public static class Src implements Serializable {

        private String type;
        private String url;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
