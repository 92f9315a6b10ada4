// Stand-in for the BroadLink smart-home SDK (cn.com.broadlink.smarthome), which is not served:
// the firmware query that the link SDK's configuration makes, answered from the stand-in
// appliance with that MAC (standin.appliance).
package cn.com.broadlink.smarthome;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.appliance.Appliance;
import standin.appliance.Appliances;

public class BLSmartHomeAPI {
    private static final BLSmartHomeAPI INSTANCE = new BLSmartHomeAPI();

    public static BLSmartHomeAPI getInstanceBLNetwork(Context context) {
        return INSTANCE;
    }

    /** params: {"mac":"aa:bb:..","ip":".."}; answers {"code":0,"data":{"version":{"hw":..}}}. */
    public String dna_fw_version(String params) {
        JsonObject in = JsonParser.parseString(params).getAsJsonObject();
        Appliance a = Appliances.byMac(in.get("mac").getAsString());
        JsonObject out = new JsonObject();
        if (a == null || !a.online) {
            out.addProperty("code", -1);
            return out.toString();
        }
        JsonObject version = new JsonObject();
        version.addProperty("hw", a.hardwareVersion);
        version.addProperty("fw", a.firmwareVersion);
        JsonObject data = new JsonObject();
        data.add("version", version);
        out.addProperty("code", 0);
        out.add("data", data);
        return out.toString();
    }
}
