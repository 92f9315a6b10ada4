package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A config the server hands out as free-form content.
 */
public class BaseConfigBean implements Serializable {

    private Map<String, Object> configContent;

    public Map<String, Object> getConfigContent() {
        return configContent;
    }
}
