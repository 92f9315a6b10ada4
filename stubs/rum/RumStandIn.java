/*
 * Stand-in for the RUM SDK's servers (the collector that receives its events and logs, and the
 * config service its native config library asks). The real ones can't be had: this is a small HTTP
 * server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that keeps what it receives in memory.
 *   POST /rum/v1/events             one event (JSON) -> kept, listed by events()
 *   POST /logstores/{store}/track   a batch of logs  -> kept, listed by logs()
 *   POST /RUM/config                the workspace's app config (appConfig) and the caller's address
 * Any other request gets 404.
 *
 * Start: RumStandIn.start() (idempotent) returns the base URL and points the SDK at it: the
 * setting "rum.endpoint" (read by OtelBridge and ConfigSdkStandIn) and the config library stand-in
 * (ConfigSdkStandIn) in ConfigManager.
 */
package rum;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.config.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RumStandIn {

    /** The workspace's app config: enabled, every session sampled, every collector on. */
    public static volatile String appConfig = defaultAppConfig();

    private static final List<JSONObject> EVENTS = new CopyOnWriteArrayList<>();
    private static final List<JSONObject> LOGS = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static String baseUrl;

    private RumStandIn() {
    }

    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", RumStandIn::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty(OtelBridge.ENDPOINT_SETTING, baseUrl);
        ConfigSdkStandIn standIn = new ConfigSdkStandIn();
        ConfigManager.setNativeLibraryLoader(standIn);
        ConfigManager.getInstance().setNativeInitHook(standIn);
        return baseUrl;
    }

    /** The events received so far, oldest first. */
    public static List<JSONObject> events() {
        return new ArrayList<>(EVENTS);
    }

    /** The logs received so far, oldest first. */
    public static List<JSONObject> logs() {
        return new ArrayList<>(LOGS);
    }

    public static void clear() {
        EVENTS.clear();
        LOGS.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 404;
        String reply = "{\"error\":\"not found\"}";
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                if (path.equals("/rum/v1/events")) {
                    EVENTS.add(new JSONObject(body));
                    code = 200;
                    reply = "{}";
                } else if (path.startsWith("/logstores/") && path.endsWith("/track")) {
                    JSONArray logs = new JSONObject(body).getJSONArray("__logs__");
                    for (int i = 0; i < logs.length(); i++) {
                        LOGS.add(logs.getJSONObject(i));
                    }
                    code = 200;
                    reply = "{}";
                } else if (path.equals("/RUM/config")) {
                    JSONObject config = new JSONObject();
                    config.put("rum_app_config", appConfig);
                    config.put("client_ip", exchange.getRemoteAddress().getAddress().getHostAddress());
                    code = 200;
                    reply = config.toString();
                }
            }
        } catch (Exception e) {
            code = 400;
            reply = JSONObject.quote(String.valueOf(e.getMessage()));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.getResponseHeaders().add("x-log-requestid", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String defaultAppConfig() {
        String[] collectors = {"action", "activity", "fragment", "view", "java_crash", "native_crash", "anr",
                "lagstuck", "network", "h5",
                "customevent", "customlog", "customCrash", "customResource", "statechange"};
        try {
            JSONArray list = new JSONArray();
            for (String name : collectors) {
                list.put(new JSONObject().put("name", name).put("enable", true).put("sampling", 100));
            }
            return new JSONObject()
                    .put("enable", true)
                    .put("session", new JSONObject().put("sampling", 100))
                    .put("collectors", list)
                    .toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
