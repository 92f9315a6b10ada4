/*
 * Part of the cloud stand-in (see CloudStandIn): what the device settings page asks about a bound
 * device. v2/deviceOtherInfo answers from the user's binding record (did, mac, product key, the
 * Wi-Fi it joined, the Wi-Fi firmware version ControlApi keeps), the firmware rows (DeviceSettingsApi.mcuParts) and the published model of its modelId (ProvisioningApi)
 * with the manual of that model in the catalogue (ManualApi; none when it has none); the state query's
 * permission (v1/485_through/is_safe) is "auth" 1 (look at once) for the device's owner and 2
 * (SMS check first) for an account the device is only shared with. The group-control functions
 * (multi_function_list/list, asked before a multi-split's central control opens) are a setting of
 * this server: none unless publishGroupFunctions names some. The SMS check before it
 * (485_through/get_sms_code, check_sms_code) makes up a code for the signed-in account's phone and
 * keeps it (tests read it with authSmsCode(phone), standing for the phone's inbox); a code other
 * than the one kept is refused.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


public final class DeviceInfoApi {

    private static volatile JsonArray groupFunctions = new JsonArray();
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private DeviceInfoApi() {
    }

    /** The last state-query code "sent" to this phone, or null. */
    public static String authSmsCode(String phone) {
        return SMS.get(phone);
    }

    /** Sets the group-control functions the cloud publishes (funId, funName, type "1" for multi-split...). */
    public static void publishGroupFunctions(JsonArray functions) {
        groupFunctions = functions.deepCopy();
    }

    static {
        CloudStandIn.on("GET", "v2/deviceOtherInfo", c -> {
            JsonObject d = DeviceApi.device(c.user(), c.need("deviceId"));
            JsonObject info = new JsonObject();
            info.addProperty("did", text(d, "did"));
            info.addProperty("mac", text(d, "mac"));
            info.addProperty("productKey", text(d, "productKey"));
            info.addProperty("wifiSoftVersion", text(d, "wifiVersion"));
            JsonObject out = new JsonObject();
            out.add("deviceInfo", info);
            out.addProperty("ssid", text(d, "ssid"));
            out.add("devFwList", DeviceSettingsApi.mcuParts(c, c.need("deviceId")));
            String modelId = text(d, "modelId");
            if (modelId != null) {
                JsonObject m = ProvisioningApi.model(modelId);
                JsonObject extra = new JsonObject();
                extra.addProperty("modelId", modelId);
                extra.addProperty("model", m.get("model").getAsString());
                extra.addProperty("instruction", ManualApi.instruction(m.get("model").getAsString()));
                out.add("deviceModelExtra", extra);
            }
            return out;
        });
        CloudStandIn.on("GET", "multi_function_list/list", c -> groupFunctions.deepCopy());
        CloudStandIn.on("GET", "v1/485_through/is_safe", c -> {
            JsonObject d = DeviceApi.device(c.user(), c.need("deviceId"));
            String tag = text(d, "userTag");
            JsonObject out = new JsonObject();
            out.addProperty("auth", tag == null || "0".equals(tag) ? 1 : 2);
            return out;
        });
        CloudStandIn.on("GET", "v1/485_through/get_sms_code", c -> {
            SMS.put(c.user().phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return null;
        });
        CloudStandIn.on("POST", "v1/485_through/check_sms_code", c -> {
            if (!c.need("smsCode").equals(SMS.get(c.user().phone))) {
                throw new CloudStandIn.CloudError(AccountApi.WRONG_CODE, "验证码错误");
            }
            SMS.remove(c.user().phone);
            return null;
        });
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
