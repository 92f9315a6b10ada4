/*
 * Marks a scene as a manual row, which the list binds with the scene_item_manual layout and its
 * execute pane.
 */
package com.elrorel.smarthome.scene.pages.scene.list_simple.comp;

import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.pages.scene.index.comp.SceneItemCurrent;

public class SceneItemManual extends SceneItemCurrent {
    public SceneItemManual(SceneItem sceneItem) {
        super(sceneItem);
    }
}
