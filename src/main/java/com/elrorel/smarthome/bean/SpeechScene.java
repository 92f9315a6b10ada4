/*
 * Bundles one speech scene's id, time, name, content and manual flag as public fields.
 */
package com.elrorel.smarthome.bean;

public class SpeechScene {

    public String sceneId;
    public String time;
    public String name;
    public String content;
    public boolean isManual;

}
