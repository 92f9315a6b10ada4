package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * The stored path of an uploaded picture.
 */
public class UpdateImageResponse implements Serializable {

    public String path;

    public String getPath() {
        return path;
    }
}
