/*
 * Builds the JSON text of each command for the device network. command() sets the "command" name,
 * deviceCommand() adds the target "mac", and each public method adds its own arguments and returns
 * the object's string. Nothing is sent here and no state is kept besides the shared instance, so
 * the methods can be called in any order. Device bytes become a JSON array of numbers, and the
 * peak-valley and smart-power objects use the same key names that TokenResult reads back.
 */
package com.norvidor.quadano.controltools;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.db.data.ManageDevice;

/**
 * Builds the JSON commands that ControlTools hands to the device network (BLNetwork): each names
 * its "command" and carries its arguments; device data travels as byte arrays.
 */
public class OperateCMD {

    /**
     * Created on the first getInstance call. The context argument is not used.
     */
    private static OperateCMD mInstance;

    public static OperateCMD getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OperateCMD();
        }
        return mInstance;
    }

    private static JsonObject command(String name) {
        JsonObject obj = new JsonObject();
        obj.addProperty("command", name);
        return obj;
    }

    /**
     * Every device-directed command goes through here, so the target always sits under "mac".
     */
    private static JsonObject deviceCommand(String name, String mac) {
        JsonObject obj = command(name);
        obj.addProperty("mac", mac);
        return obj;
    }

    public String init() {
        return command("network_init").toString();
    }

    public String getSDKVersion() {
        return command("sdk_version").toString();
    }

    /** Starts the one-key Wi-Fi setup of a new device through the router at gateway. */
    public String configDevice(String ssid, String password, String gateway) {
        JsonObject obj = command("easyconfig");
        obj.addProperty("ssid", ssid);
        obj.addProperty("password", password);
        obj.addProperty("dst", gateway);
        return obj.toString();
    }

    public String stopConfig() {
        return command("cancel_easyconfig").toString();
    }

    /** Registers a device (its keys) with the network. */
    public String addDevice(ManageDevice device) {
        JsonObject obj = deviceCommand("device_add", device.getDeviceMac());
        obj.addProperty("type", device.getDeviceType());
        obj.addProperty("name", device.getDeviceName());
        obj.addProperty("lock", device.getDeviceLock());
        obj.addProperty("password", device.getDevicePassword());
        obj.addProperty("id", device.getTerminalId());
        // The key is the public key as lower-case hex (via CommonUnit.parseData) when the device
        // has one; otherwise it is the stored key string as it is.
        obj.addProperty("key", device.getPublicKey() != null ? CommonUnit.parseData(device.getPublicKey()) : device.getKey());
        return obj.toString();
    }

    public String deleteDevice(ManageDevice device) {
        return deviceCommand("device_delete", device.getDeviceMac()).toString();
    }

    /** Renames or (un)locks a device. */
    public String getEditDevice(ManageDevice device) {
        // Only name and lock are sent; the device's other fields are left out.
        JsonObject obj = deviceCommand("device_update", device.getDeviceMac());
        obj.addProperty("name", device.getDeviceName());
        obj.addProperty("lock", device.getDeviceLock());
        return obj.toString();
    }

    /**
     * The state, firmware and reset queries carry only the command name and the mac.
     */
    public String getState(String mac) {
        return deviceCommand("device_state", mac).toString();
    }

    public String getDevVersion(String mac) {
        return deviceCommand("device_firmware", mac).toString();
    }

    public String softReset(String mac) {
        return deviceCommand("device_reset", mac).toString();
    }

    /** The devices found on the LAN. */
    public String getDeviceList() {
        return command("probe_list").toString();
    }

    /** Passes data through to the device; data and answer travel as byte arrays. */
    public String sendCMD(ManageDevice device, byte[] data) {
        return passthrough(device.getDeviceMac(), data);
    }

    /** Passes a timer command through to the device. */
    public String getTimerList(ManageDevice device, byte[] data) {
        // Same passthrough command as sendCMD; a timer request differs only in the bytes of data.
        return passthrough(device.getDeviceMac(), data);
    }

    private static String passthrough(String mac, byte[] data) {
        JsonObject obj = deviceCommand("passthrough", mac);
        obj.addProperty("format", "bytes");
        // Bytes are stored signed, so 0x01, 0xFF becomes [1,-1]. Null data gives an empty array
        // rather than a missing key.
        JsonArray bytes = new JsonArray();
        if (data != null) {
            for (byte b : data) {
                bytes.add(b);
            }
        }
        obj.add("data", bytes);
        return obj.toString();
    }

    public String firmwareUpgrade(String url, String mac) {
        JsonObject obj = deviceCommand("device_upgrade", mac);
        obj.addProperty("url", url);
        return obj.toString();
    }

    /** The device's stored settings (peak-valley, smart power). */
    public String getResToken(String mac) {
        return deviceCommand("token_get", mac).toString();
    }

    /**
     * data is placed as given, so the caller builds the settings object; enable and period sit
     * beside it at the top level.
     */
    public String setResToken(String mac, JsonElement data, boolean enable, int period) {
        JsonObject obj = deviceCommand("token_set", mac);
        obj.add("data", data);
        obj.addProperty("enable", enable);
        obj.addProperty("period", period);
        return obj.toString();
    }

    public String getOnlineTime(String pid, String did, String mac) {
        JsonObject obj = deviceCommand("online_time_get", mac);
        obj.addProperty("pid", pid);
        obj.addProperty("did", did);
        return obj.toString();
    }

    /**
     * Reading and clearing use the same pid, did and mac fields and differ only in the command
     * name.
     */
    public String clearOnlineTime(String pid, String did, String mac) {
        JsonObject obj = deviceCommand("online_time_clear", mac);
        obj.addProperty("pid", pid);
        obj.addProperty("did", did);
        return obj.toString();
    }

    /** Sets the peak ("fen") and valley ("gu") hours. */
    public String PeakValley(String pid, String did, String startFeng, String endFeng, String startGu,
                             String endGu, int enable, String mac) {
        JsonObject obj = deviceCommand("peak_valley_set", mac);
        obj.addProperty("pid", pid);
        obj.addProperty("did", did);
        // The hours go into a nested object under "peek_vally", which has the same key and field
        // names that TokenResult.Data reads. Here enable is an int, unlike the boolean in
        // setResToken.
        JsonObject value = new JsonObject();
        value.addProperty("enable", enable);
        value.addProperty("start_time_fen", startFeng);
        value.addProperty("end_time_fen", endFeng);
        value.addProperty("start_time_gu", startGu);
        value.addProperty("end_time_gu", endGu);
        obj.add("peek_vally", value);
        return obj.toString();
    }

    /** Sets smart power: a quantity of electricity to spend between two times. */
    public String EControl(String pid, String did, String startTime, String endTime, String elecQuantity,
                           int mode, int enable, String mac) {
        JsonObject obj = deviceCommand("smart_elec_set", mac);
        obj.addProperty("pid", pid);
        obj.addProperty("did", did);
        // Nested under "smart_elec" with the field names of TokenResult.Data.Smartelec.
        // elecQuantity stays a string, as the caller passes it.
        JsonObject value = new JsonObject();
        value.addProperty("enable", enable);
        value.addProperty("mode", mode);
        value.addProperty("start_time", startTime);
        value.addProperty("end_time", endTime);
        value.addProperty("elec_quantity", elecQuantity);
        obj.add("smart_elec", value);
        return obj.toString();
    }
}
