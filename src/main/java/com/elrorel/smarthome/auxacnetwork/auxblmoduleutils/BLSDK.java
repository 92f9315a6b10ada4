/*
 * Wraps a BLNetwork object that takes JSON command strings and returns JSON reply strings. Each
 * public method builds a command with an api_id and a command name, sends it, and parses the reply
 * with Gson's JsonParser. The exception is getVersion, which returns its final reply unparsed.
 * probeDevices also merges what it finds into AUXACDeviceManager's shared device registry.
 */
package com.elrorel.smarthome.auxacnetwork.auxblmoduleutils;

import cn.com.broadlink.blnetwork.BLNetwork;

import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import zz.base.lib.log.Finelog;

public class BLSDK {

    /**
     * Set by init, or lazily by requestDispatch if still null. getVersion uses it directly, so
     * init must run before getVersion.
     */
    private BLNetwork mBLNetwork;

    private String mIMEIString;
    private static final BLSDK ourInstance = new BLSDK();

    public static BLSDK getInstance() {
        return ourInstance;
    }

    public void init(String imei) {
        mIMEIString = imei;
        mBLNetwork = BLNetwork.getInstanceBLNetwork(mIMEIString);
    }

    /**
     * Sends network_init before the version query, so each call also reinitialises the network
     * with the server settings below. Only the init reply is parsed and logged; the SDK_version
     * reply is returned as the raw string.
     */
    public String getVersion() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("api_id", 1);
        jsonObject.addProperty("command", "network_init");
        jsonObject.addProperty("main_udp_ser", "10main.norvidor.com.cn");
        jsonObject.addProperty("backup_udp_ser", "10backup.norvidor.com.cn");
        jsonObject.addProperty("main_tcp_ser", "");
        jsonObject.addProperty("main_udp_port", 16384);
        jsonObject.addProperty("backup_udp_port", 1812);
        jsonObject.addProperty("main_tcp_port", 80);
        jsonObject.addProperty("license", "YOUR_BROADLINK_LICENSE");
        jsonObject.addProperty("type_license", "YOUR_BROADLINK_TYPE_LICENSE");
        String result = mBLNetwork.requestDispatch(jsonObject.toString());
        JsonParser parser = new JsonParser();
        JsonObject appRlt = parser.parse(result).getAsJsonObject();
        int code = appRlt.get("code").getAsInt();
        String msg = appRlt.get("msg").getAsString();
        Finelog.d("restNetwork", "code = " + code + ", message = " + msg);

        JsonObject json = new JsonObject();
        json.addProperty("api_id", 2);
        json.addProperty("command", "SDK_version");
        return mBLNetwork.requestDispatch(json.toString());
    }

    public String requestDispatch(String jsonStr) {
        Finelog.d("BLSDK", "发送古北指令2");
        // Lazy creation uses the stored identifier, which is still null if init never ran.
        // passthrough and probeDevices reach the network through here.
        if (mBLNetwork == null) {
            mBLNetwork = BLNetwork.getInstanceBLNetwork(mIMEIString);
        }
        return mBLNetwork.requestDispatch(jsonStr);
    }

    /***
     * 穿透接口
     *
     * @param accessId 设备mac
     * @param data 命令串
     */
    public JsonObject passthrough(String accessId, String data) {
        Finelog.d("BLSDK", "发送古北指令1  " + accessId);
        String command = "passthrough";
        JsonObject json = new JsonObject();
        json.addProperty("api_id", 9000);
        json.addProperty("command", command);
        json.addProperty("mac", accessId);
        json.addProperty("format", "string");
        json.addProperty("data", data);
        String result = BLSDK.getInstance().requestDispatch(json.toString());

        JsonParser parser = new JsonParser();
        // The parsed reply is returned whole without reading its code, so checking success is left
        // to the caller.
        JsonObject retuenObj = parser.parse(result).getAsJsonObject();

        return retuenObj;
    }

    public List<AUXACDevice> probeDevices() {
        Gson gson = new Gson();
        List<AUXACDevice> results = new ArrayList<>();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("api_id", 11);
        jsonObject.addProperty("command", "probe_list");
        String json = BLSDK.getInstance().requestDispatch(jsonObject.toString());

        JsonParser parser = new JsonParser();
        JsonObject appRlt = parser.parse(json).getAsJsonObject();
        int code = appRlt.get("code").getAsInt();
        Finelog.e("print rlt", appRlt.toString());
        // A non-zero code yields an empty list, the same result as a probe that found nothing.
        if (code == 0) {
            JsonArray array = appRlt.get("list").getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonObject infoObj = array.get(i).getAsJsonObject();
                BLWifiDevice blWifiDevice = gson.fromJson(infoObj, BLWifiDevice.class);
                // Known MACs reuse their registered device, so existing references only get a
                // fresh BLWifiDevice. If the list holds one MAC twice, the first pass registers a
                // new device. The second finds it and overwrites its BLWifiDevice, and the same
                // object appears twice in results.
                AUXACDevice auxacDevice = AUXACDeviceManager.getInstance().containDeviceWithMac(blWifiDevice.getMac());
                if (auxacDevice == null) {
                    auxacDevice = new AUXACDevice(blWifiDevice.getMac());
                    AUXACDeviceManager.getInstance().addDevice(auxacDevice);
                }
                auxacDevice.setBLWifiDevice(blWifiDevice);
                results.add(auxacDevice);
            }
        }

        return results;
    }
}
