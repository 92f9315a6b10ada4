/*
 * Holds a scene action with most settings as int flags and some values as text. The class has only
 * public fields with plain get/set pairs, and no logic, defaults or null handling. Unset int
 * fields read 0 and unset String fields read null. onOff, windSpeed and both swings are ints here
 * but Strings in DeviceAction, so copying between the two needs explicit conversion. Unlike
 * DeviceAction it is neither Serializable nor Cloneable.
 */
package com.elrorel.smarthome.bean.scene;

public class DeviceActionV2 {

    /**
     * All fields are public, so code may set them without the setters; each getter returns exactly
     * what was stored.
     */
    public String actionId;
    public String commonSleepDiyId;
    public String commonSleepDiyName;
    public String deviceId;
    public String deviceName;
    public String did;
    /**
     * Stays a String as in DeviceAction, whose getModeName parses it as an integer.
     */
    public String mode;
    public String deviceKey;
    public String productKey;

    public String sceneId;
    /**
     * An int with no sentinel, so a scene type of 0 cannot be told apart from one never set.
     */
    public int sceneType;
    /**
     * Temperature remains text while most other settings are ints; null here is not replaced by
     * DeviceAction's "26" default.
     */
    public String temperature;
    public String type;
    public String specialMode;
    public int suitType;
    /**
     * These int switches default to 0, so an action built without them reads as every option at 0.
     */
    public int antiFungus;
    public int clean;
    public int comfortWind;
    public int display;
    public int eco;
    public int electricHeating;
    public int electricLock;
    public int healthy;
    /**
     * An unset onOff reads 0 here, whereas DeviceAction.getOnOff reports "1" for the same unset
     * state.
     */
    public int onOff;
    public int leftRightSwing;
    public int upDownSwing;
    /**
     * Speed is numeric here; DeviceAction keeps it as the string "0" by default.
     */
    public int windSpeed;
    public int powerLimit;
    public int screen;
    public int sleepMode;
    public int source;
    /**
     * mac and dst match DeviceAction's private fields of the same names and types, so they can be
     * copied across unchanged.
     */
    public String dst;
    public String mac;
    public int mcuType;
    public int useType;
    public int voicePermission;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public int getAntiFungus() {
        return antiFungus;
    }

    public void setAntiFungus(int antiFungus) {
        this.antiFungus = antiFungus;
    }

    public int getClean() {
        return clean;
    }

    public void setClean(int clean) {
        this.clean = clean;
    }

    public int getComfortWind() {
        return comfortWind;
    }

    public void setComfortWind(int comfortWind) {
        this.comfortWind = comfortWind;
    }

    public String getCommonSleepDiyId() {
        return commonSleepDiyId;
    }

    public void setCommonSleepDiyId(String commonSleepDiyId) {
        this.commonSleepDiyId = commonSleepDiyId;
    }

    public String getCommonSleepDiyName() {
        return commonSleepDiyName;
    }

    public void setCommonSleepDiyName(String commonSleepDiyName) {
        this.commonSleepDiyName = commonSleepDiyName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public int getEco() {
        return eco;
    }

    public void setEco(int eco) {
        this.eco = eco;
    }

    public int getElectricHeating() {
        return electricHeating;
    }

    public void setElectricHeating(int electricHeating) {
        this.electricHeating = electricHeating;
    }

    public int getElectricLock() {
        return electricLock;
    }

    public void setElectricLock(int electricLock) {
        this.electricLock = electricLock;
    }

    public int getHealthy() {
        return healthy;
    }

    public void setHealthy(int healthy) {
        this.healthy = healthy;
    }

    public int getLeftRightSwing() {
        return leftRightSwing;
    }

    public void setLeftRightSwing(int leftRightSwing) {
        this.leftRightSwing = leftRightSwing;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getMcuType() {
        return mcuType;
    }

    public void setMcuType(int mcuType) {
        this.mcuType = mcuType;
    }

    /**
     * Returns null when unset, unlike DeviceAction.getMode which gives "".
     */
    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Returns 0 for an action whose onOff was never assigned.
     */
    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public int getPowerLimit() {
        return powerLimit;
    }

    public void setPowerLimit(int powerLimit) {
        this.powerLimit = powerLimit;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public int getSleepMode() {
        return sleepMode;
    }

    public void setSleepMode(int sleepMode) {
        this.sleepMode = sleepMode;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSpecialMode() {
        return specialMode;
    }

    public void setSpecialMode(String specialMode) {
        this.specialMode = specialMode;
    }

    public int getSuitType() {
        return suitType;
    }

    public void setSuitType(int suitType) {
        this.suitType = suitType;
    }

    /**
     * May return null; callers wanting DeviceAction's default of "26" must supply it themselves.
     */
    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUpDownSwing() {
        return upDownSwing;
    }

    public void setUpDownSwing(int upDownSwing) {
        this.upDownSwing = upDownSwing;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getVoicePermission() {
        return voicePermission;
    }

    public void setVoicePermission(int voicePermission) {
        this.voicePermission = voicePermission;
    }

    /**
     * Returns 0 for both an explicit zero speed and an unset one.
     */
    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }
}
