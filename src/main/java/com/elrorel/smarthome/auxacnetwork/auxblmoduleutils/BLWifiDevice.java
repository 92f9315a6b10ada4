/*
 * Gson-mapped record for one device reached through the module; most fields use their Java names
 * as JSON keys and two are renamed. It carries no logic: values go in and out through getters and
 * setters, and toString prints only a short identifying subset.
 */
package com.elrorel.smarthome.auxacnetwork.auxblmoduleutils;

import com.google.gson.annotations.SerializedName;

/**
 * A device reached through the BroadLink Wi-Fi module: what device_add needs (mac, name, type,
 * lock, password, terminal id, sub-device, key), where it is, and its link state as reported by
 * device_state (LOCAL, REMOTE, OFFLINE or NA). Field names follow the module's probe_list JSON.
 */
public class BLWifiDevice {
    private String mac;
    /**
     * Held as a long, so the JSON value must be a number that fits in 64 bits; a missing value
     * leaves it at 0.
     */
    private long password;
    private String key;
    private String name;
    private String type;
    private String city;
    private String cityCode;
    private String dataOne;
    private String dataTwo;
    private String dataThree;
    /**
     * Primitive doubles default to 0.0 when the JSON has no coordinates, and that cannot be told
     * apart from a real 0.0 reading.
     */
    private double latitude;
    private double longitude;
    private int lock;
    /**
     * The JSON key subdevice fills this snake_case field, so its accessors are named getSub_device
     * and setSub_device.
     */
    @SerializedName("subdevice")
    private int sub_device;
    /**
     * The JSON key id fills this field; renaming the Java field still reads id as long as the
     * annotation stays.
     */
    @SerializedName("id")
    private int terminal_id;
    /**
     * Kept as a plain string rather than an enum, so any text from the JSON or a caller is
     * accepted. The accessor names getbLWifiState and setbLWifiState follow the field name.
     */
    private String bLWifiState;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getPassword() {
        return password;
    }

    public void setPassword(long password) {
        this.password = password;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDataOne() {
        return dataOne;
    }

    public void setDataOne(String dataOne) {
        this.dataOne = dataOne;
    }

    public String getDataTwo() {
        return dataTwo;
    }

    public void setDataTwo(String dataTwo) {
        this.dataTwo = dataTwo;
    }

    public String getDataThree() {
        return dataThree;
    }

    public void setDataThree(String dataThree) {
        this.dataThree = dataThree;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public int getSub_device() {
        return sub_device;
    }

    public void setSub_device(int sub_device) {
        this.sub_device = sub_device;
    }

    public int getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(int terminal_id) {
        this.terminal_id = terminal_id;
    }

    public String getbLWifiState() {
        return bLWifiState;
    }

    public void setbLWifiState(String bLWifiState) {
        this.bLWifiState = bLWifiState;
    }

    @Override
    public String toString() {
        // Leaves out the key, password, location and every other field, so a logged instance shows
        // only mac, name, type and state.
        return "BLWifiDevice{mac=" + mac + ", name=" + name + ", type=" + type + ", state=" + bLWifiState + '}';
    }
}
