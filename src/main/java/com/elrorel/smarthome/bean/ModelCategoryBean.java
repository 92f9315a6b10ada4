package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * A category of device models for the add-device list.
 */
public class ModelCategoryBean implements Serializable {

    private int category;
    private String pk;
    private String name;

    public int getCategory() {
        return category;
    }

    public String getPk() {
        return pk;
    }

    public String getName() {
        return name;
    }
}
