/*
 * Part of the cloud stand-in (see CloudStandIn): what the add-device pages ask the cloud. The model
 * catalogue and its categories are settings of this server (publishModels / publishCategories; by
 * default the generic models the app's own nearby-device page names, a category each); a nearby
 * appliance's model (device/model/byMac) is the published model of the product key it advertises; the app code handed out before provisioning is remembered per account;
 * the models a user provisioned are his history; a device that joined the network through soft-AP
 * reports itself here, so getConfigInfo answers only for an appliance of the appliance stand-in
 * that has been given a network. A device bound over BLE (device/bindBle) is bound like any other
 * (DeviceApi) under its did, else its mac, and answers with what it stored; device/updateBle
 * records what the BLE provisioning adds later (passcode, did, transport, network).
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cloud.CloudStandIn.CloudError;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

public final class ProvisioningApi {

    public static final int DEVICE_NOT_REPORTED = 65030;

    private static final List<JsonObject> MODELS = new ArrayList<>();
    private static final List<JsonObject> CATEGORIES = new ArrayList<>();

    private ProvisioningApi() {
    }

    static {
        publishModels(model(0, "通用挂机", "340d46be-75c8-4018-81e1-4a72592cb403", 0, "00010001"),
                model(1, "通用柜机", "2480e2de-5b6b-45c4-a023-765c29b6b09f", 1, "00010002"),
                model(10, "空气源热泵", "m_00010005_1", 1, "00010005"));
        publishCategories(category(0, "挂机", "00010001"), category(1, "柜机", "00010002"),
                category(10, "空气源热泵", "00010005"));
        CloudStandIn.open("GET", "products/all_models", c -> models());
        CloudStandIn.open("GET", "products/model_category", c -> {
            synchronized (CATEGORIES) {
                return new ArrayList<>(CATEGORIES);
            }
        });
        CloudStandIn.on("GET", "device/model/byMac", c -> {
            Appliance a = Appliances.byMac(c.need("mac"));
            if (a == null) {
                throw new CloudError(CloudStandIn.NOT_FOUND, "未知设备");
            }
            String pk = a.ble.productKey;
            synchronized (MODELS) {
                for (JsonObject m : MODELS) {
                    if (pk.equals(m.get("pk").getAsString())) {
                        JsonObject out = m.deepCopy();
                        out.addProperty("category", m.get("category").getAsString());
                        return out;
                    }
                }
            }
            throw new CloudError(CloudStandIn.NOT_FOUND, "型号不存在");
        });
        CloudStandIn.on("GET", "getIdentifier", c -> {
            String code = UUID.randomUUID().toString().replace("-", "");
            c.user().list("appCodes").put(code, new JsonObject());
            return code;
        });
        CloudStandIn.on("POST", "device_model_history/add", c -> {
            JsonObject m = model(c.need("modelId"));
            c.user().list("modelHistory").put(m.get("modelId").getAsString(), m);
            return null;
        });
        CloudStandIn.on("GET", "device_model_history/list", c -> new ArrayList<>(c.user().list("modelHistory").values()));
        CloudStandIn.on("POST", "config_network_desire/upload", c -> {
            c.user().list("configDesire").put(String.valueOf(c.user().list("configDesire").size()), c.object());
            return null;
        });
        CloudStandIn.on("POST", "device/bindBle", c -> {
            JsonObject d = c.object().deepCopy();
            String mac = c.need("mac");
            String id = c.param("did") != null ? c.param("did") : mac;
            d.addProperty("deviceId", id);
            // a BLE combo module is one of the maker's own Wi-Fi modules (source 1), not a BroadLink one (0)
            if (!d.has("source")) {
                d.addProperty("source", 1);
            }
            if (!d.has("alias") || d.get("alias").isJsonNull()) {
                d.addProperty("alias", c.param("deviceName") != null ? c.param("deviceName") : mac);
            }
            DeviceApi.bind(c.user(), id, d);
            JsonObject r = new JsonObject();
            r.addProperty("deviceId", id);
            r.add("did", d.get("did"));
            r.addProperty("mac", mac);
            r.add("alias", d.get("alias"));
            return r;
        });
        CloudStandIn.on("POST", "device/updateBle", c -> {
            JsonObject d = DeviceApi.device(c.user(), c.need("deviceId"));
            synchronized (d) {
                for (String k : new String[]{"passCode", "did", "transport", "ssid"}) {
                    if (c.param(k) != null) {
                        d.addProperty(k, c.param(k));
                    }
                }
            }
            return null;
        });
        CloudStandIn.on("GET", "getConfigInfo", c -> {
            if (!c.user().list("appCodes").containsKey(c.need("apcode"))) {
                throw new CloudError(CloudStandIn.BAD_REQUEST, "app code 无效");
            }
            Appliance a = Appliances.byMac(c.need("mac"));
            if (a == null || a.ssid == null) {
                throw new CloudError(DEVICE_NOT_REPORTED, "设备尚未联网");
            }
            JsonObject r = new JsonObject();
            r.addProperty("mac", a.mac);
            r.addProperty("did", a.did);
            r.addProperty("passcode", a.did);
            r.addProperty("pk", a.ble.productKey);
            return r;
        });
    }

    /** Sets the model catalogue the cloud publishes. */
    public static void publishModels(JsonObject... models) {
        synchronized (MODELS) {
            MODELS.clear();
            for (JsonObject m : models) {
                MODELS.add(m);
            }
        }
    }

    /** Sets the model categories the cloud publishes (the left list of the choose-model page). */
    public static void publishCategories(JsonObject... categories) {
        synchronized (CATEGORIES) {
            CATEGORIES.clear();
            for (JsonObject c : categories) {
                CATEGORIES.add(c);
            }
        }
    }

    public static JsonObject category(int category, String name, String pk) {
        JsonObject c = new JsonObject();
        c.addProperty("category", category);
        c.addProperty("name", name);
        c.addProperty("pk", pk);
        return c;
    }

    public static JsonObject model(int category, String name, String modelId, int useType, String pk) {
        JsonObject m = new JsonObject();
        m.addProperty("category", category);
        m.addProperty("model", name);
        m.addProperty("modelItem", name);
        m.addProperty("modelId", modelId);
        m.addProperty("useType", useType);
        m.addProperty("suitType", 1);
        m.addProperty("hardwareType", 0);
        m.addProperty("deviceType", 1);
        m.addProperty("pk", pk);
        return m;
    }

    static JsonArray models() {
        JsonArray out = new JsonArray();
        synchronized (MODELS) {
            for (JsonObject m : MODELS) {
                out.add(m.deepCopy());
            }
        }
        return out;
    }

    /** The published model with this id, or a refusal. */
    static JsonObject model(String modelId) throws CloudError {
        synchronized (MODELS) {
            for (JsonObject m : MODELS) {
                if (modelId.equals(m.get("modelId").getAsString())) {
                    return m.deepCopy();
                }
            }
        }
        throw new CloudError(CloudStandIn.NOT_FOUND, "型号不存在");
    }
}
