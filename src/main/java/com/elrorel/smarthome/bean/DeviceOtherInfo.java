/*
 * Holds one device's extra details as a mutable, serializable bag of values: the outer object
 * carries version strings, network strings and a firmware list, and links to two nested holders,
 * one for identity-style fields and one for model fields. Nothing is computed or checked here.
 * Every getter returns the stored reference and every setter overwrites it, so callers fill the
 * object field by field in any order and read back exactly what they stored. Unset fields read as
 * null, except VerInfo.type, which reads as 0.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance needs every object reachable from its fields to be serializable too, so
 * the three nested types implement Serializable as well. No serialVersionUID is declared, so the
 * JVM derives one from the class shape, and adding or removing fields can stop older serialized
 * copies from being read back.
 */
public class DeviceOtherInfo implements Serializable {

    /**
     * Stays null until setDeviceInfo is called, so code reading nested values such as
     * getDeviceInfo().getMac() must check for null first.
     */
    private DeviceInfoDTO deviceInfo;
    private DeviceModelExtraDTO deviceModelExtra;
    /**
     * The current-version and latest-version strings below are independent fields; nothing here
     * compares them or keeps them in step, so any comparison happens in calling code.
     */
    private String voiceSoftVer;
    private String latestWifiSoftVersion;
    private String mcuSoftVersion;
    private String latestMcuSoftVersion;
    private String latestMcuInnerSoftVer;
    private String latestMcuOutSoftVer;
    private String latestMcuScreenSoftVer;
    private String mcuInnerSoftVer;
    private String mcuOutSoftVer;
    private String mcuScreenSoftVer;

    /**
     * Stored exactly as given with no format check; an empty string and null stay distinct values.
     */
    private String ssid;
    private String netHash;

    /**
     * For the outer object to serialize, the concrete List assigned here must itself be
     * serializable, as ArrayList is; otherwise writing the object fails with
     * NotSerializableException.
     */
    private List<VerInfo> devFwList;

    public DeviceInfoDTO getDeviceInfo() { return deviceInfo; }

    public void setDeviceInfo(DeviceInfoDTO deviceInfo) { this.deviceInfo = deviceInfo; }

    public DeviceModelExtraDTO getDeviceModelExtra() { return deviceModelExtra; }

    public void setDeviceModelExtra(DeviceModelExtraDTO deviceModelExtra) { this.deviceModelExtra = deviceModelExtra; }

    public String getVoiceSoftVer() { return voiceSoftVer; }

    public void setVoiceSoftVer(String voiceSoftVer) { this.voiceSoftVer = voiceSoftVer; }

    public String getLatestWifiSoftVersion() { return latestWifiSoftVersion; }

    public void setLatestWifiSoftVersion(String latestWifiSoftVersion) { this.latestWifiSoftVersion = latestWifiSoftVersion; }

    public String getMcuSoftVersion() { return mcuSoftVersion; }

    public void setMcuSoftVersion(String mcuSoftVersion) { this.mcuSoftVersion = mcuSoftVersion; }

    public String getLatestMcuSoftVersion() { return latestMcuSoftVersion; }

    public void setLatestMcuSoftVersion(String latestMcuSoftVersion) { this.latestMcuSoftVersion = latestMcuSoftVersion; }

    public String getLatestMcuInnerSoftVer() { return latestMcuInnerSoftVer; }

    public void setLatestMcuInnerSoftVer(String latestMcuInnerSoftVer) { this.latestMcuInnerSoftVer = latestMcuInnerSoftVer; }

    public String getLatestMcuOutSoftVer() { return latestMcuOutSoftVer; }

    public void setLatestMcuOutSoftVer(String latestMcuOutSoftVer) { this.latestMcuOutSoftVer = latestMcuOutSoftVer; }

    public String getLatestMcuScreenSoftVer() { return latestMcuScreenSoftVer; }

    public void setLatestMcuScreenSoftVer(String latestMcuScreenSoftVer) { this.latestMcuScreenSoftVer = latestMcuScreenSoftVer; }

    public String getMcuInnerSoftVer() { return mcuInnerSoftVer; }

    public void setMcuInnerSoftVer(String mcuInnerSoftVer) { this.mcuInnerSoftVer = mcuInnerSoftVer; }

    public String getMcuOutSoftVer() { return mcuOutSoftVer; }

    public void setMcuOutSoftVer(String mcuOutSoftVer) { this.mcuOutSoftVer = mcuOutSoftVer; }

    public String getMcuScreenSoftVer() { return mcuScreenSoftVer; }

    public void setMcuScreenSoftVer(String mcuScreenSoftVer) { this.mcuScreenSoftVer = mcuScreenSoftVer; }

    public String getSsid() { return ssid; }

    public void setSsid(String ssid) { this.ssid = ssid; }

    public String getNetHash() { return netHash; }

    public void setNetHash(String netHash) { this.netHash = netHash; }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object's state.
     */
    public List<VerInfo> getDevFwList() { return devFwList; }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here as well.
     */
    public void setDevFwList(List<VerInfo> devFwList) { this.devFwList = devFwList; }

    /**
     * Declared static, so it can be created and serialized without an enclosing DeviceOtherInfo
     * instance.
     */
    public static class DeviceInfoDTO implements Serializable {
        private String did;
        private String passcode;
        /**
         * Boxed Integer, so an absent value is null; assigning getMcuType() to an int when unset
         * throws NullPointerException on unboxing.
         */
        private Integer mcuType;
        private String wifiSoftVersion;
        private String wifiHardVersion;
        private String mac;
        private String productKey;
        /**
         * Both time fields are boxed Long with the same unboxing risk when null, and no unit
         * conversion is applied on set or get.
         */
        private Long registerTime;
        private Long createAt;

        public String getDid() { return did; }

        public void setDid(String did) { this.did = did; }

        public String getPasscode() { return passcode; }

        public void setPasscode(String passcode) { this.passcode = passcode; }

        public Integer getMcuType() { return mcuType; }

        public void setMcuType(Integer mcuType) { this.mcuType = mcuType; }

        public String getWifiSoftVersion() { return wifiSoftVersion; }

        public void setWifiSoftVersion(String wifiSoftVersion) { this.wifiSoftVersion = wifiSoftVersion; }

        public String getWifiHardVersion() { return wifiHardVersion; }

        public void setWifiHardVersion(String wifiHardVersion) { this.wifiHardVersion = wifiHardVersion; }

        public String getMac() { return mac; }

        public void setMac(String mac) { this.mac = mac; }

        public String getProductKey() { return productKey; }

        public void setProductKey(String productKey) { this.productKey = productKey; }

        public Long getRegisterTime() { return registerTime; }

        public void setRegisterTime(Long registerTime) { this.registerTime = registerTime; }

        public Long getCreateAt() { return createAt; }

        public void setCreateAt(Long createAt) { this.createAt = createAt; }
    }

    /**
     * Four plain strings with no defaults or checks; each reads as null until set.
     */
    public static class DeviceModelExtraDTO implements Serializable {
        private String instruction;
        private String model;
        private String advertise;
        private String modelId;

        public String getInstruction() { return instruction; }

        public void setInstruction(String instruction) { this.instruction = instruction; }

        public String getModel() { return model; }

        public void setModel(String model) { this.model = model; }

        public String getAdvertise() { return advertise; }

        public void setAdvertise(String advertise) { this.advertise = advertise; }

        public String getModelId() { return modelId; }

        public void setModelId(String modelId) { this.modelId = modelId; }
    }

    /**
     * Element type of devFwList; each entry pairs a current and a latest version string with a
     * numeric type and a separate type name.
     */
    public static class VerInfo implements Serializable {
        private String softVersion;
        private String hardVersion;
        private String latestSoftVersion;
        private String latestFirmwareId;
        /**
         * Primitive int, so unlike the other fields an unset type reads as 0 rather than null, and
         * it cannot be told apart from an explicit 0.
         */
        private int type;
        /**
         * Stored separately from type; nothing here keeps the number and the name consistent with
         * each other.
         */
        private String typeName;

        public String getSoftVersion() { return softVersion; }

        public void setSoftVersion(String softVersion) { this.softVersion = softVersion; }

        public String getHardVersion() { return hardVersion; }

        public void setHardVersion(String hardVersion) { this.hardVersion = hardVersion; }

        public String getLatestSoftVersion() { return latestSoftVersion; }

        public void setLatestSoftVersion(String latestSoftVersion) { this.latestSoftVersion = latestSoftVersion; }

        public String getLatestFirmwareId() { return latestFirmwareId; }

        public void setLatestFirmwareId(String latestFirmwareId) { this.latestFirmwareId = latestFirmwareId; }

        public int getType() { return type; }

        public void setType(int type) { this.type = type; }

        public String getTypeName() { return typeName; }

        public void setTypeName(String typeName) { this.typeName = typeName; }
    }
}
