/*
 * Holds one voice firmware entry. timbreId and name identify it, ver, published and otaTime are
 * ints, adcode is a string, and selected, isShowUpgrade and isLatestVersion are flags. Every field
 * has a plain getter and setter with no checks, so the ints start at 0, the booleans at false and
 * the strings at null until set.
 */
package com.elrorel.smarthome;

public class VoiceFirmware {

    private String timbreId;
    private String name;
    private int published;
    private boolean selected;
    private int ver;
    private String adcode;
    /**
     * The accessors are isShowUpgrade and setShowUpgrade, the JavaBean form for a boolean.
     * Bean-property tools therefore name this property showUpgrade, while the field itself is
     * isShowUpgrade.
     */
    private boolean isShowUpgrade;
    private boolean isLatestVersion;
    private int otaTime;

    public String getTimbreId() {
        return timbreId;
    }

    public void setTimbreId(String timbreId) {
        this.timbreId = timbreId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPublished() {
        return published;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public boolean isShowUpgrade() {
        return isShowUpgrade;
    }

    public void setShowUpgrade(boolean showUpgrade) {
        isShowUpgrade = showUpgrade;
    }

    public boolean isLatestVersion() {
        return isLatestVersion;
    }

    public void setLatestVersion(boolean latestVersion) {
        isLatestVersion = latestVersion;
    }

    public int getOtaTime() {
        return otaTime;
    }

    public void setOtaTime(int otaTime) {
        this.otaTime = otaTime;
    }
}
