/*
 * Carries one recommended scene. Only type has a setter, so the other fields can be filled only by
 * deserialization or reflection and are read through getters.
 */
package com.elrorel.smarthome.bean.scene;

import java.io.Serializable;

/**
 * A recommended scene (type "1" NFC, "2" and others by SceneConstant).
 */
public class RecommendBean implements Serializable {

    private String type;
    private String title;
    private int sceneType;
    private String backgroundImage;
    private String describe;
    /**
     * show is false when the source leaves it out.
     */
    private boolean show;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getSceneType() {
        return sceneType;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getDescribe() {
        return describe;
    }

    public boolean isShow() {
        return show;
    }
}
