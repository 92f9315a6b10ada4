/*
 * Mutable holder of voice-related values: plain strings, a string-to-string status map, a Timbre,
 * a NoDisturb object and OTA-related settings. Each has a plain getter and setter with no checks
 * or derived values.
 */
package com.elrorel.smarthome.bean.voice;

import com.elrorel.smarthome.bean.Timbre;

import java.util.Map;

public class VoiceInfo {
    private String tls;
    private String type;
    /**
     * Stored and returned as the same map reference, so edits made through the setter's argument
     * or the getter's result are shared; it is null until set.
     */
    private Map<String,String> status;
    private Timbre timbre;
    private NoDisturb noDisturb;
    /**
     * A boxed Integer, unlike otaTime, so it stays null when never set; unboxing that null into an
     * int throws NullPointerException.
     */
    private Integer otaRemainTime;
    private String guideUrl;
    private boolean otaProgressEnable;
    /**
     * A plain int, so an unset value reads 0 rather than null.
     */
    private int otaTime;

    public String getTls() {
        return tls;
    }

    public void setTls(String tls) {
        this.tls = tls;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getStatus() {
        return status;
    }

    public void setStatus(Map<String, String> status) {
        this.status = status;
    }

    public Timbre getTimbre() {
        return timbre;
    }

    public void setTimbre(Timbre timbre) {
        this.timbre = timbre;
    }

    public NoDisturb getNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(NoDisturb noDisturb) {
        this.noDisturb = noDisturb;
    }

    public Integer getOtaRemainTime() {
        return otaRemainTime;
    }

    public void setOtaRemainTime(Integer otaRemainTime) {
        this.otaRemainTime = otaRemainTime;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
    }

    public boolean isOtaProgressEnable() {
        return otaProgressEnable;
    }

    public void setOtaProgressEnable(boolean otaProgressEnable) {
        this.otaProgressEnable = otaProgressEnable;
    }

    public int getOtaTime() {
        return otaTime;
    }

    public void setOtaTime(int otaTime) {
        this.otaTime = otaTime;
    }
}
