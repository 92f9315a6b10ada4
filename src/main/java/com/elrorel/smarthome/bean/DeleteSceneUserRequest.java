package com.elrorel.smarthome.bean;

/**
 * Ends the scene sharing with one sub-user (scenes/sharing/relieve).
 */
public class DeleteSceneUserRequest {
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
