/*
 * A serializable holder for the inputs of one configuration run: network SSID and password,
 * hardware type, soft-AP mode, app code, device id and alias.
 */
package com.obvaren.config.process;

import java.io.Serializable;

public class ConfigInfoBean implements Serializable {

    public String ssid;
    public String password;

    public String appCode;
    public String alias;
    public String deviceId;
    public int hardwareType;
    public boolean softAp;

    /**
     * The argument order (ssid, password, hardwareType, softAp, appCode, deviceId, alias) differs
     * from the field order, so callers must follow the parameter list.
     */
    public ConfigInfoBean(String ssid, String password, int hardwareType, boolean softAp, String appCode, String deviceId, String alias) {
        this.ssid = ssid;
        this.password = password;
        this.hardwareType = hardwareType;
        this.softAp = softAp;
        this.appCode = appCode;
        this.deviceId = deviceId;
        this.alias = alias;
    }
}
