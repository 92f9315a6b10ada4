package com.elrorel.smarthome.bean;

import com.elrorel.smarthome.auxacnetwork.AUXACControlInfoFromNet;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A device bound to the user's account, as the cloud lists it (device_bindings) and as the
 * configuration flow sends it back to bind a newly configured device.
 */
public class BindDevice implements Serializable {

    public String deviceId;
    public String mac;
    public String did;
    public String thirdDid;
    public String productKey;
    public String alias;
    public String passCode;
    public String password;
    /** 1 when the device was configured with a passcode (AUX protocol, 8 character pk). */
    public int secutiryLevel;
    public int terminalId;
    public int subDevice;
    /** 0: BroadLink module, 1: AUX/Giz module. */
    public int source;
    public String sn;
    /** 1: multi-split (central) unit. */
    public int suitType;
    public String modelId;
    public String deviceMainUri;
    /** 0: the owner's device, otherwise a shared one. */
    public int userTag;
    /** 0: air conditioner, 1: other kinds. */
    public int useType;
    /** 1: Wi-Fi, 2: BLE, 5: BLE+Wi-Fi combo; null when the cloud did not say. */
    public Integer transport;
    public int deviceKind;
    public boolean online;
    public boolean wash;
    public String wifi_soft_version;
    /** The capability JSON of the device, parsed by {@link #getFeatureBean()}. */
    public String feature;
    public Object faultLabel;
    public AUXACControlInfoFromNet data;
    public String configId;
    public String ssid;
    public String netHash;
    public String latitude;
    public String longitude;
    public String city;
    public String cityCode;
    public String dataOne;
    public String dataTwo;
    public String dataThree;
    public String deviceKey;
    public String deviceLock;
    public String type;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setThirdDid(String thirdDid) {
        this.thirdDid = thirdDid;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getSuitType() {
        return suitType;
    }

    public void setSuitType(int suitType) {
        this.suitType = suitType;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getDeviceMainUri() {
        return deviceMainUri;
    }

    public int getUserTag() {
        return userTag;
    }

    public int getUseType() {
        return useType;
    }

    public void setTransport(Integer transport) {
        this.transport = transport;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isWash() {
        return wash;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getNetHash() {
        return netHash;
    }

    public void setNetHash(String netHash) {
        this.netHash = netHash;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = String.valueOf(latitude);
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = String.valueOf(longitude);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDataOne(String dataOne) {
        this.dataOne = dataOne;
    }

    public void setDataTwo(String dataTwo) {
        this.dataTwo = dataTwo;
    }

    public void setDataThree(String dataThree) {
        this.dataThree = dataThree;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setDeviceLock(String deviceLock) {
        this.deviceLock = deviceLock;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The feature JSON parsed on each call; null when the device has none. */
    public FeatureBean getFeatureBean() {
        return new Gson().fromJson(feature, FeatureBean.class);
    }

    /** The capabilities of a device: option lists and the names of what the app and device support. */
    public static class FeatureBean implements Serializable {
        public List<String> mode;
        public List<String> tempInterval;
        public List<String> coolType;
        public List<String> screen;
        public List<String> windSpeed;
        public List<String> appSupport;
        public List<String> deviceSupport;
    }
}
