/*
 * Wraps a SceneItem and chooses its icon from the scene type.
 */
package com.elrorel.smarthome.scene.pages.scene.index.comp;

import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;

import java.io.Serializable;

public class SceneItemCurrent implements Serializable {
    public SceneItem sceneItem;

    public SceneItemCurrent(SceneItem lineItem) {
        this.sceneItem = lineItem;
    }

    /**
     * Types 1 to 5 map to the location, clock, manual, multi and NFC icons. For example, type 2
     * gives icon_clock, and any other type gives 0, which is no resource.
     */
    public int getImg() {
        return sceneItem.sceneType == 1 ? R.mipmap.icon_scene_location :
                sceneItem.sceneType == 2 ? R.mipmap.icon_clock :
                        sceneItem.sceneType == 3 ? R.mipmap.icon_action_manual :
                                sceneItem.sceneType == 4 ? R.mipmap.icon_multi :
                                        sceneItem.sceneType == 5 ? R.mipmap.icon_nfc : 0;
    }
}
