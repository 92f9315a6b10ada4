/*
 * Holds a scene id and a user id as plain fields with getters and setters; nothing is checked and
 * both start null.
 */
package com.elrorel.smarthome.bean;

public class SceneQrRequest {

    private String sceneId;
    private String uid;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
