/*
 * Stand-in for the RUM SDK's native config library (libconfig-sdk / liblng_config, which can't be
 * had). ConfigManager loads it through its NativeLibraryLoader and calls it through its
 * NativeInitHook; this one loads nothing and does the library's work in Java: init asks the config
 * service ({endpoint}/RUM/config, through the SDK's own ConfigServerHttpTool) for the keys it is
 * given and keeps the answer; getConfig returns it as {app config, web config}; fetchConfig asks
 * again and hands the answer to ConfigManager.configCallback. The endpoint is the setting
 * "rum.endpoint", else https://{host}. Installed by RumStandIn.start().
 */
package rum;

import android.text.TextUtils;

import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.config.ConfigManager;
import com.tordenix.rum.config.ConfigServerHttpTool;
import com.tordenix.rum.config.LogHttpResponse;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class ConfigSdkStandIn implements ConfigManager.NativeLibraryLoader, ConfigManager.NativeInitHook {

    private volatile String endpoint;
    private volatile String request;
    private volatile JSONObject answer;

    @Override
    public void loadLibrary(String libName) {
    }

    @Override
    public void nativeInit(String host, String appId, String deviceId, String appName,
                           String cacheDirectory, String[] keys) {
        String setting = System.getProperty(OtelBridge.ENDPOINT_SETTING);
        endpoint = TextUtils.isEmpty(setting) ? "https://" + host : setting;
        try {
            JSONObject body = new JSONObject()
                    .put("app_id", appId)
                    .put("device_id", deviceId)
                    .put("app_name", appName);
            for (String key : keys) {
                body.accumulate("keys", key);
            }
            request = body.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        answer = ask();
    }

    @Override
    public String[] getConfig(String key) {
        JSONObject current = answer;
        if (current == null) {
            return null;
        }
        return new String[]{current.optString(key, null), current.optString("rum_web_config", null)};
    }

    @Override
    public void fetchConfig() {
        JSONObject fetched = ask();
        if (fetched != null) {
            answer = fetched;
            ConfigManager.configCallback(fetched.optString("rum_app_config", null),
                    fetched.optString("client_ip", null), fetched.optString("rum_web_config", null));
        }
    }

    private JSONObject ask() {
        if (request == null) {
            return null;
        }
        LogHttpResponse response = ConfigServerHttpTool.android_http_post(endpoint + "/RUM/config",
                new String[]{"Content-Type", "application/json"}, request.getBytes(StandardCharsets.UTF_8));
        if (response == null || response.getStatusCode() / 100 != 2 || response.getBody() == null) {
            return null;
        }
        try {
            return new JSONObject(new String(response.getBody(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
