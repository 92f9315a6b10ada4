/*
 * Marks a scene as an automatic row, which the list binds with the scene_item_auto layout and its
 * on/off switch.
 */
package com.elrorel.smarthome.scene.pages.scene.list_simple.comp;

import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.pages.scene.index.comp.SceneItemCurrent;

public class SceneItemAuto extends SceneItemCurrent {
    public SceneItemAuto(SceneItem sceneItem) {
        super(sceneItem);
    }
}
