/*
 * Holds one device's settings inside a scene, where a selected device's settings are stored as
 * strings. Several getters replace a null field with a fixed default (onOff "1", temperature "26",
 * windSpeed and both swings "0", others "") without writing it back. The fluent methods near the
 * end set one field each and return the same object, so a clone can be tweaked in a chain.
 * getModeName turns the numeric mode string into a name through FunctionEnum.
 */
package com.elrorel.smarthome.bean.scene;

import com.dormelor.device.TextUtils;
import com.elrorel.enumdata.FunctionEnum;

import java.io.Serializable;

public class DeviceAction implements Serializable, Cloneable {

    /**
     * Public fields can be read directly, which skips the getter defaults, so action.onOff may be
     * null while getOnOff() returns "1".
     */
    public String deviceId;
    public String deviceName;
    public String did;
    public String mode;
    public String onOff;
    public String productKey;
    public String temperature;
    public String windSpeed;
    public String specialMode;
    public String commonSleepDiyId;
    public String commonSleepDiyName;
    /**
     * Has no getter or setter here; it stays 0 unless assigned directly.
     */
    public int suitType;

    /**
     * Kept private with accessors, and left out of toString.
     */
    private boolean selected;
    private String leftRightSwing;
    private String upDownSwing;
    private String mac;
    private String dst;


    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    /**
     * Reads the raw mode field rather than getMode(). Null or empty gives null before parsing.
     * Text that is not an integer makes Integer.parseInt throw NumberFormatException. A number
     * FunctionEnum does not map also yields null.
     */
    public String getModeName() {
        if (TextUtils.isEmpty(mode)) return null;
        FunctionEnum functionEnum = FunctionEnum.valueOfAirConFunc(Integer.parseInt(mode));
        if (functionEnum != null) {
            return functionEnum.getModeName();
        }
        return null;
    }




    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    /**
     * Returns "" for null, so callers that need to test for "unset" must check for an empty
     * string, not null.
     */
    public String getMode() {
        return mode == null ? "" : mode;
    }
    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getOnOff() {
        // An unset onOff reads as "1", so a new action reports on until set otherwise.
        return onOff==null?"1":onOff;
    }

    public void setOnOff(String onOff) {
        this.onOff = onOff;
    }

    public String getProductKey() {
        return productKey == null ? "" : productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getTemperature() {
        // Default "26" is only returned and never stored, so toString still prints null for an
        // untouched action.
        return temperature ==null? "26" : temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWindSpeed() {
        return windSpeed ==null? "0" : windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getSpecialMode() {
        return specialMode == null ? "" : specialMode;
    }

    public void setSpecialMode(String specialMode) {
        this.specialMode = specialMode;
    }

    public String getCommonSleepDiyId() {
        return commonSleepDiyId;
    }

    public void setCommonSleepDiyId(String commonSleepDiyId) {
        this.commonSleepDiyId = commonSleepDiyId;
    }

    public String getCommonSleepDiyName() {
        return commonSleepDiyName==null?"":commonSleepDiyName;
    }

    public void setCommonSleepDiyName(String commonSleepDiyName) {
        this.commonSleepDiyName = commonSleepDiyName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLeftRightSwing() {
        // The same "0" default applies to upDownSwing below.
        return leftRightSwing==null?"0":leftRightSwing;
    }

    public void setLeftRightSwing(String leftRightSwing) {
        this.leftRightSwing = leftRightSwing;
    }

    public String getUpDownSwing() {
        return upDownSwing==null?"0":upDownSwing;
    }

    public void setUpDownSwing(String upDownSwing) {
        this.upDownSwing = upDownSwing;
    }

    @Override
    public String toString() {
        // Prints raw fields, so nulls appear as "null" rather than the getter defaults. The swing,
        // sleep, selected, suitType, mac and dst fields are not printed.
        return "DeviceAction{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", did='" + did + '\'' +
                ", mode='" + mode + '\'' +
                ", onOff=" + onOff +
                ", productKey='" + productKey + '\'' +
                ", temperature='" + temperature + '\'' +
                ", windSpeed='" + windSpeed + '\'' +
                ", specialMode='" + specialMode + '\'' +
                '}';
    }

    /**
     * Relies on Object.clone, which needs the Cloneable marker. Every field is a String, int or
     * boolean, so changing a field on the copy leaves the original alone.
     */
    @Override
    public DeviceAction clone() throws CloneNotSupportedException {
        return (DeviceAction) super.clone();
    }
    /**
     * Setting onOff to null here brings back the "1" default in getOnOff.
     */
    public DeviceAction onOff(String onOff){
        this.onOff=onOff;
        return this;
    }

    public DeviceAction mode(String mode) {
        this.mode=mode;
        return this;
    }

    public DeviceAction specialMode(String specialMode) {
        this.specialMode=specialMode;
        return this;
    }

    public DeviceAction commonSleepDiyName(String commonSleepDiyName) {
        this.commonSleepDiyName=commonSleepDiyName;
        return this;
    }

    public DeviceAction commonSleepDiyId(String commonSleepDiyId) {
        this.commonSleepDiyId=commonSleepDiyId;
        return this;
    }

    public DeviceAction temperature(String temperature) {
        this.temperature=temperature;
        return this;
    }

    public DeviceAction windSpeed(String windSpeed) {
        this.windSpeed=windSpeed;
        return this;
    }

    public DeviceAction upDownSwing(String upDownSwing) {
        this.upDownSwing=upDownSwing;
        return this;
    }

    /**
     * Only these nine fields have chaining setters; identity fields such as deviceId use plain
     * setters.
     */
    public DeviceAction leftRightSwing(String leftRightSwing) {
        this.leftRightSwing=leftRightSwing;
        return this;
    }
}
