package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * Ends the sharing of scenes with one user.
 */
public class DeleteSceneUserRequest implements Serializable {

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
