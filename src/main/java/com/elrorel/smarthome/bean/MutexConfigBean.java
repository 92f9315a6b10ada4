package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * The server's function mutex rules, keyed by function.
 */
public class MutexConfigBean implements Serializable {

    private Map<String, SpeechControlBean> configContent;

    public Map<String, SpeechControlBean> getConfigContent() {
        return configContent;
    }
}
