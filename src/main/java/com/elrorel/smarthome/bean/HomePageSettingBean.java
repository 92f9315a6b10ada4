package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * Whether a scene is shown on the home page.
 */
public class HomePageSettingBean implements Serializable {

    private boolean homePageFlag;
    private String sceneId;

    public void setHomePageFlag(boolean homePageFlag) {
        this.homePageFlag = homePageFlag;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
}
