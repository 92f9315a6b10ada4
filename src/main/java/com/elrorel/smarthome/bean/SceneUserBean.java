package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * A user a scene is shared with.
 */
public class SceneUserBean implements Serializable {

    private String uid;
    private String username;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }
}
