/*
 * Holds four voice-support values: a support flag, an integer type, and scene and voiceprint
 * flags; each defaults to false or 0 until set.
 */
package com.elrorel.http.req;

import java.io.Serializable;

public class SupportVoiceBean implements Serializable {
    /**
     * The field is named isSupport, so its JavaBeans accessors isSupport and setSupport describe a
     * property called support.
     */
    private boolean isSupport;
    private int type;
    private boolean sceneSupport;
    private boolean voicePrint;

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSceneSupport() {
        return sceneSupport;
    }

    public void setSceneSupport(boolean sceneSupport) {
        this.sceneSupport = sceneSupport;
    }

    public boolean isVoicePrint() {
        return voicePrint;
    }

    public void setVoicePrint(boolean voicePrint) {
        this.voicePrint = voicePrint;
    }
}
