// Stand-in for the BroadLink network SDK (not served). It answers the JSON commands of the legacy
// app's OperateCMD: it keeps the devices added to it, finds none on the LAN, and reports every
// device as offline, since the appliances cannot be had here.
package cn.com.broadlink.blnetwork;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class BLNetwork {

    public static final int CODE_OK = 0;
    public static final int CODE_NOT_ADDED = -1;
    public static final int CODE_BAD_COMMAND = -2;
    public static final int CODE_OFFLINE = -7;

    private static BLNetwork sInstance;

    private final Map<String, JsonObject> mDevices = new LinkedHashMap<String, JsonObject>();

    public static synchronized BLNetwork getInstanceBLNetwork(Context context) {
        if (sInstance == null) {
            sInstance = new BLNetwork();
        }
        return sInstance;
    }

    /** This machine's clock, as the SDK's time server would give it. */
    public String getServerTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public synchronized String requestDispatch(String request) {
        JsonObject out = new JsonObject();
        JsonObject in;
        try {
            in = JsonParser.parseString(request).getAsJsonObject();
        } catch (RuntimeException e) {
            out.addProperty("code", CODE_BAD_COMMAND);
            out.addProperty("msg", "bad command");
            return out.toString();
        }
        String command = in.has("command") ? in.get("command").getAsString() : "";
        String mac = in.has("mac") ? in.get("mac").getAsString() : null;
        switch (command) {
            case "network_init":
                out.addProperty("code", CODE_OK);
                break;
            case "sdk_version":
                out.addProperty("code", CODE_OK);
                out.addProperty("version", "stand-in");
                break;
            case "probe_list":
                out.addProperty("code", CODE_OK);
                out.add("list", new JsonArray());
                break;
            case "device_add":
                mDevices.put(mac, in);
                out.addProperty("code", CODE_OK);
                break;
            case "device_delete":
                out.addProperty("code", mDevices.remove(mac) != null ? CODE_OK : CODE_NOT_ADDED);
                break;
            case "device_state":
                if (mDevices.containsKey(mac)) {
                    out.addProperty("code", CODE_OK);
                    out.addProperty("status", "OFFLINE");
                } else {
                    out.addProperty("code", CODE_NOT_ADDED);
                }
                break;
            default:
                // Everything else must reach a device (or its cloud), and none answers.
                out.addProperty("code", mDevices.containsKey(mac) ? CODE_OFFLINE : CODE_NOT_ADDED);
                out.addProperty("msg", "device offline");
                break;
        }
        return out.toString();
    }
}
