/*
 * Pairs a URL with a config id; both setters return this, so calls chain as new
 * ScanSnDto().setUrl(u).setConfigId(c).
 */
package com.elrorel.smarthome.bean;

public class ScanSnDto {
    private String url;
    private String configId;

    public String getUrl() {
        return url;
    }

    public ScanSnDto setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getConfigId() {
        return configId;
    }

    public ScanSnDto setConfigId(String configId) {
        this.configId = configId;
        return this;
    }
}
