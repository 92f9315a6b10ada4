/*
 * Callback for a tap on a recommended scene card, which receives that card's bean.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend;

import com.elrorel.smarthome.bean.scene.RecommendBean;

public interface SceneCardClick {
    void onSceneClick(RecommendBean recommendBean);
}
