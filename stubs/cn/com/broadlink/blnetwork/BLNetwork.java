// Stand-in for the BroadLink network SDK (cn.com.broadlink.blnetwork), which is not served: the
// JSON command dispatcher that the app calls. It keeps the devices added to it; a command about a
// device is answered by the stand-in appliance with that MAC (standin.appliance), and a device that
// no stand-in appliance stands for is reported offline. Nothing is sent on a network.
package cn.com.broadlink.blnetwork;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import legacycloud.LegacyCloudStandIn;
import standin.appliance.Appliance;
import standin.appliance.Appliances;
import standin.appliance.Frames;

/**
 * Parses each JSON request in one synchronized dispatcher on a single shared instance and answers
 * with a JSON string whose "code" field is 0 on success or one of the negative codes; text that
 * does not parse as a JSON object gets the bad-command code. The dispatcher looks up the appliance
 * for the request's "mac" and reads or changes its name, lock, power settings, run counter and
 * firmware version. The map of added devices decides only whether a command without a reachable
 * appliance reports offline or not-added. Passthrough frames come as a byte array or as hex text,
 * and the two-byte read-timers request is rebuilt as a frame before the appliance gets it. When an
 * online appliance gives no reply to a frame, the legacy module translator gets a second try at
 * answering it. Stored settings and run counters come back in the same shape for the direct
 * commands and for their resources_token task types.
 */
public class BLNetwork {

    public static final int CODE_OK = 0;
    public static final int CODE_NOT_ADDED = -1;
    public static final int CODE_BAD_COMMAND = -2;
    public static final int CODE_REFUSED = -3;
    public static final int CODE_OFFLINE = -7;
    /** Bytes of the "read cycle timers" request (Broadlink2UartCmdList, little-endian). */
    private static final int READ_TIMERS = 2000;

    /** Module type the probe reports for an air conditioner (the legacy app stores it as a short). */
    private static final String LEGACY_AC_MODULE_TYPE = "20010";
    /** Module type the probe reports for a multi-split appliance (the legacy app's type 20132). */
    private static final String LEGACY_MULTI_SPLIT_MODULE_TYPE = "20132";

    private static BLNetwork sInstance;

    private final Map<String, JsonObject> mDevices = new LinkedHashMap<String, JsonObject>();

    public static synchronized BLNetwork getInstanceBLNetwork(Context context) {
        if (sInstance == null) {
            sInstance = new BLNetwork();
        }
        return sInstance;
    }

    public static BLNetwork getInstanceBLNetwork(String imei) {
        return getInstanceBLNetwork((Context) null);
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
        Appliance a = Appliances.byMac(mac);
        switch (command) {
            case "network_init":
                out.addProperty("code", CODE_OK);
                out.addProperty("msg", "network_init");
                break;
            case "sdk_version":
            case "SDK_version":
                out.addProperty("code", CODE_OK);
                out.addProperty("version", "stand-in");
                break;
            case "probe_list": {
                JsonArray list = new JsonArray();
                for (Appliance p : Appliances.all()) {
                    if (p.broadLinkModule && p.online && !p.awaitingWifi) {
                        JsonObject d = new JsonObject();
                        d.addProperty("mac", p.mac);
                        d.addProperty("name", p.name != null ? p.name : p.did);
                        d.addProperty("type", p.isMultiSplit() ? LEGACY_MULTI_SPLIT_MODULE_TYPE : LEGACY_AC_MODULE_TYPE);
                        d.addProperty("lock", p.lock);
                        d.addProperty("password", 0);
                        d.addProperty("id", 1);
                        d.addProperty("subdevice", p.isMultiSplit() ? 1 : 0);
                        d.addProperty("key", p.did);
                        list.add(d);
                    }
                }
                out.addProperty("code", CODE_OK);
                out.add("list", list);
                break;
            }
            case "easyconfig": {
                // one-key setup: a module waiting for a network takes the one broadcast; the setup
                // succeeds once a module answers from that network
                String ssid = in.get("ssid").getAsString();
                boolean answered = false;
                for (Appliance p : Appliances.all()) {
                    if (p.broadLinkModule && p.awaitingWifi) {
                        p.awaitingWifi = false;
                        p.ssid = ssid;
                    }
                    answered |= p.broadLinkModule && p.online && ssid.equals(p.ssid);
                }
                out.addProperty("code", answered ? CODE_OK : CODE_OFFLINE);
                out.addProperty("msg", answered ? "easyconfig" : "no device answered");
                break;
            }
            case "device_add":
                mDevices.put(mac, in);
                out.addProperty("code", CODE_OK);
                break;
            case "device_delete":
                out.addProperty("code", mDevices.remove(mac) != null ? CODE_OK : CODE_NOT_ADDED);
                break;
            case "device_state":
                if (a != null) {
                    out.addProperty("code", CODE_OK);
                    out.addProperty("status", a.online ? "LOCAL" : "OFFLINE");
                } else if (mDevices.containsKey(mac)) {
                    out.addProperty("code", CODE_OK);
                    out.addProperty("status", "OFFLINE");
                } else {
                    out.addProperty("code", CODE_NOT_ADDED);
                }
                break;
            case "set_token":
            case "token_set":
                out.addProperty("code", a != null ? CODE_OK : CODE_OFFLINE);
                break;
            case "device_update":
                if (a != null && a.online) {
                    a.name = in.get("name").getAsString();
                    a.lock = in.get("lock").getAsInt();
                    out.addProperty("code", CODE_OK);
                    break;
                }
                return offline(out, mac);
            case "token_get":
                if (a != null && a.online) {
                    out.addProperty("code", CODE_OK);
                    out.add("data", stored(a));
                    break;
                }
                return offline(out, mac);
            case "peak_valley_set":
            case "smart_elec_set":
                if (a != null && a.online) {
                    String name = command.equals("peak_valley_set") ? "peek_vally" : "smart_elec";
                    a.setPower(name, settings(in.getAsJsonObject(name)));
                    out.addProperty("code", CODE_OK);
                    out.add("data", stored(a));
                    break;
                }
                return offline(out, mac);
            case "online_time_get":
            case "online_time_clear":
                if (a != null && a.online) {
                    out.addProperty("code", CODE_OK);
                    out.add("data", runDuration(a, command.equals("online_time_clear")));
                    break;
                }
                return offline(out, mac);
            case "device_firmware":
                if (a != null && a.online) {
                    out.addProperty("code", CODE_OK);
                    out.addProperty("version", Integer.parseInt(a.firmwareVersion));
                    break;
                }
                return offline(out, mac);
            case "device_upgrade":
                if (a != null && a.online) {
                    // the module fetches the file at the url (published by the older servers' stand-in) and restarts on it
                    String version = in.get("url").isJsonNull() ? null : LegacyCloudStandIn.firmwareAt(in.get("url").getAsString());
                    if (version != null) {
                        a.firmwareVersion = version;
                    }
                    out.addProperty("code", version != null ? CODE_OK : CODE_REFUSED);
                    break;
                }
                return offline(out, mac);
            case "passthrough":
                if (a != null) {
                    return passthrough(a, in, out);
                }
                return offline(out, mac);
            case "resources_token":
                if (a != null) {
                    return resources(a, in, out);
                }
                return offline(out, mac);
            default:
                return offline(out, mac);
        }
        return out.toString();
    }

    /** Everything else must reach a device (or its cloud), and none answers. */
    private String offline(JsonObject out, String mac) {
        out.addProperty("code", mDevices.containsKey(mac) ? CODE_OFFLINE : CODE_NOT_ADDED);
        out.addProperty("msg", "device offline");
        return out.toString();
    }

    private static String passthrough(Appliance a, JsonObject in, JsonObject out) {
        boolean bytes = in.has("format") && "bytes".equals(in.get("format").getAsString());
        byte[] frame;
        if (bytes) {
            JsonArray arr = in.getAsJsonArray("data");
            frame = new byte[arr.size()];
            for (int i = 0; i < frame.length; i++) {
                frame[i] = arr.get(i).getAsByte();
            }
            if (frame.length == 2 && ((frame[0] & 0xff) | (frame[1] & 0xff) << 8) == READ_TIMERS) {
                frame = Frames.build(6, 1, 0, Frames.FROM_APP, new byte[0]);
            }
        } else {
            String data = in.has("data") ? in.get("data").getAsString() : "";
            if (data.isEmpty()) {
                out.addProperty("code", 0);
                return out.toString();
            }
            frame = Frames.unhex(data);
        }
        byte[] reply = a.receive(frame);
        if (reply == null && a.online) {
            reply = LegacyModuleFrames.answer(a, frame);
        }
        if (reply == null) {
            out.addProperty("code", a.online ? CODE_REFUSED : CODE_OFFLINE);
            out.addProperty("msg", a.online ? "frame refused" : "device offline");
            return out.toString();
        }
        out.addProperty("code", 0);
        if (bytes) {
            out.add("data", new Gson().toJsonTree(reply));
        } else {
            out.addProperty("data", Frames.hex(reply));
        }
        return out.toString();
    }

    /** The settings the appliance keeps (peak-valley, smart power), by name. */
    private static JsonObject stored(Appliance a) {
        JsonObject stored = new JsonObject();
        for (Map.Entry<String, Map<String, Object>> e : a.power().entrySet()) {
            stored.add(e.getKey(), new Gson().toJsonTree(e.getValue()));
        }
        return stored;
    }

    private static String resources(Appliance a, JsonObject in, JsonObject out) {
        int resourcesType = in.get("resources_type").getAsInt();
        JsonObject data = in.has("data") ? in.getAsJsonObject("data") : new JsonObject();
        out.addProperty("code", 0);
        if (resourcesType == 1000) {
            out.add("data", stored(a));
            return out.toString();
        }
        int taskType = data.has("task_type") ? data.get("task_type").getAsInt() : 0;
        if (taskType == 1 || taskType == 2) {
            a.setPower(taskType == 1 ? "peek_vally" : "smart_elec", settings(data));
            JsonObject token = new JsonObject();
            token.addProperty("did", data.has("did") ? data.get("did").getAsString() : "");
            token.addProperty("task_type", taskType);
            out.add("data", token);
        } else if (taskType == 3 || taskType == 4) {
            out.add("data", runDuration(a, taskType == 4));
        }
        return out.toString();
    }

    /** A sent record's fields, numbers as ints. */
    private static Map<String, Object> settings(JsonObject data) {
        Map<String, Object> settings = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            settings.put(e.getKey(), e.getValue().getAsJsonPrimitive().isNumber()
                    ? (Object) e.getValue().getAsInt() : e.getValue().getAsString());
        }
        return settings;
    }

    /** The minutes the unit has run since its counter was last cleared; cleared after the reading if asked. */
    private static JsonObject runDuration(Appliance a, boolean clear) {
        JsonObject run = new JsonObject();
        run.addProperty("run_duration", a.runDuration);
        if (clear) {
            a.runDuration = 0;
        }
        return run;
    }
}
