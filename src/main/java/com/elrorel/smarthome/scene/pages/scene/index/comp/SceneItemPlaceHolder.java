/*
 * Holds a title and subtitle for a placeholder entry; the constructor does not set sceneType, so
 * it stays 0 until assigned.
 */
package com.elrorel.smarthome.scene.pages.scene.index.comp;

public class SceneItemPlaceHolder {
    public int sceneType;
    public String title;
    public String subtitle;

    public SceneItemPlaceHolder(String title, String subtitle) {
        this.subtitle = subtitle;
        this.title = title;
    }
}
