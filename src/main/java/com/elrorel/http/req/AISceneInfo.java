/*
 * Plain data holder for an AI scene setting: a mode code, an on flag held as an int, and the list
 * of scene items, with getters and setters for serialization.
 */
package com.elrorel.http.req;

import com.elrorel.smarthome.bean.scene.AiSceneItem;

import java.util.List;

public class AISceneInfo {
    private int mode;
    private int on;
    private List<AiSceneItem> aiSceneList;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getOn() {
        return on;
    }

    public void setOn(int on) {
        this.on = on;
    }

    public List<AiSceneItem> getAiSceneList() {
        return aiSceneList;
    }

    public void setAiSceneList(List<AiSceneItem> aiSceneList) {
        this.aiSceneList = aiSceneList;
    }
}
