package com.elrorel.smarthome.bean.user;

import java.io.Serializable;

/**
 * The current version of the privacy notice and its text.
 */
public class PrivateVersionBean implements Serializable {

    private String version;
    private String versionContent;

    public String getVersion() {
        return version;
    }

    public String getVersionContent() {
        return versionContent;
    }
}
