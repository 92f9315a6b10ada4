package com.elrorel.smarthome.bean.voice;

import java.io.Serializable;
import java.util.Map;

/**
 * One voice setting: a type, its version and its parameters.
 */
public class VoiceSetting implements Serializable {

    private String type;
    private String ver;
    private Map<String, String> params;

    public void setType(String type) {
        this.type = type;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
