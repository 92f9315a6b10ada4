/*
 * Carries one provisioning run's network name, password, hardware type, soft-AP flag and app code
 * as public mutable fields; Serializable, so it can travel in a Bundle.
 */
package com.elrorel.smarthome.activity.configdevice.v2.process;

import java.io.Serializable;

/**
 * 配网信息
 */

public class ConfigInfoBean implements Serializable {
    public String ssid;
    public String password;
    public int hardwareType;
    public boolean softAp;
    public String appCode;

    public ConfigInfoBean(String ssid, String password, int hardwareType, boolean softAp, String appCode) {
        this.ssid = ssid;
        this.password = password;
        this.hardwareType = hardwareType;
        this.softAp = softAp;
        this.appCode = appCode;
    }
}
