/*
 * Describes one firmware package: ids, versions, download location, description and OTA timing
 * values, through getters and setters without checks. Only getOtaRemainTime substitutes a default;
 * every other getter returns its field as stored.
 */
package com.elrorel.http.req;

import java.io.Serializable;

public class WifiSoftwareResp implements Serializable {
    private String firmwareId;        // 升级包ID
    private String softVersion;       // 软件版本
    private String hardVersion;       // 硬件版本
    private String url;               // 升级包下载路径。
    private String description; // 描述
    private Integer otaRemainTime; // OTA剩余时长, 为空时按0返回

    private boolean otaProgressEnable;  // OTA是否有进度
    private Integer otaTime;
    /**
     * A primitive int, so a value that was never set reads as 0.
     */
    private int published;

    public String getFirmwareId() {
        return firmwareId;
    }

    public void setFirmwareId(String firmwareId) {
        this.firmwareId = firmwareId;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * setOtaRemainTime(null) leaves the field null, yet this getter returns 0 boxed as an Integer,
     * so callers can unbox it without a null check; a stored 120 comes back as 120.
     */
    public Integer getOtaRemainTime() {
        return otaRemainTime == null ? 0 : otaRemainTime;
    }

    public void setOtaRemainTime(Integer otaRemainTime) {
        this.otaRemainTime = otaRemainTime;
    }

    public boolean isOtaProgressEnable() {
        return otaProgressEnable;
    }

    public void setOtaProgressEnable(boolean otaProgressEnable) {
        this.otaProgressEnable = otaProgressEnable;
    }

    /**
     * No default here: an unset otaTime returns null, and assigning that to an int throws
     * NullPointerException on unboxing.
     */
    public Integer getOtaTime() {
        return otaTime;
    }

    public void setOtaTime(Integer otaTime) {
        this.otaTime = otaTime;
    }

    public int getPublished() {
        return published;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
