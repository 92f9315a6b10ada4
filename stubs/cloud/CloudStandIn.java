/*
 * Stand-in for the app's cloud (the REST server behind AuxService and ApiService). The cloud
 * commands the appliances and is not rebuilt: this is a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) that keeps users, sessions, bound devices, device state, timers and
 * scenes in memory; requests change that state and later requests read it back. A request it has
 * no handler for gets an error code, never a made-up success.
 *
 * Start: CloudStandIn.start() (idempotent) returns the base URL and points HttpConfig at it.
 * Add an endpoint: CloudStandIn.on("GET", "some/path/{id}", call -> data) in a static block of a
 * handler class listed in HANDLER_CLASSES (or from a test).
 */
package cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class CloudStandIn {

    /** Codes the app reads: 200 success, 60106 session invalid (HttpConstant / OnDataFail). */
    public static final int OK = 200;
    public static final int TOKEN_INVALID = 60106;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_FOUND = 404;
    /** The base path of the app's API; absolute paths in the interfaces ("/app/...") share it. */
    public static final String API_ROOT = "/app/";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Sessions stay valid this long unless refreshed (user/access). */
    public static long sessionMillis = 2 * 60 * 60 * 1000L;

    private static final String[] HANDLER_CLASSES = {
            "cloud.AccountApi", "cloud.DeviceApi", "cloud.TimerApi", "cloud.SceneApi", "cloud.ConfigApi",
            "cloud.EnergyApi", "cloud.SleepApi", "cloud.FeatureApi",
            "cloud.ControlApi", "cloud.PushApi", "cloud.HeatPumpApi", "cloud.ProvisioningApi", "cloud.ShareApi",
            "cloud.HealthApi", "cloud.CleanApi", "cloud.ExamineApi",
            "cloud.VoiceApi", "cloud.DeviceInfoApi", "cloud.FeedbackApi", "cloud.ManualApi", "cloud.UniAppApi", "cloud.ShopApi",
            "cloud.DeviceSettingsApi"};

    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();
    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String baseUrl;

    private CloudStandIn() {
    }

    /** Handles one request; returns the "data" of the reply, or throws CloudError. */
    public interface Handler {
        Object handle(Call call) throws CloudError;
    }

    /** A refused request: the reply carries this code and message, and data when a refusal has any. */
    public static class CloudError extends Exception {
        public final int code;
        public final Object data;

        public CloudError(int code, String message) {
            this(code, message, null);
        }

        public CloudError(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    public static final class Session {
        public final String token;
        public final Users.User user;
        volatile long expiresAt;

        Session(String token, Users.User user) {
            this.token = token;
            this.user = user;
            this.expiresAt = System.currentTimeMillis() + sessionMillis;
        }
    }

    private static final class Route {
        final String[] parts;
        final boolean open;
        final Handler handler;

        Route(String path, boolean open, Handler handler) {
            this.parts = trim(path).split("/");
            this.open = open;
            this.handler = handler;
        }
    }

    /** An answer sent as it is, without the code/message/data envelope (the BroadLink meter service's form). */
    public static final class Raw {
        final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    /** Registers an endpoint that needs a signed-in user. Path parts "{x}" match any segment. */
    public static synchronized void on(String method, String path, Handler handler) {
        ROUTES.put(method + " " + trim(path), new Route(path, false, handler));
    }

    /** Registers an endpoint that answers without a session (sign-in, public config). */
    public static synchronized void open(String method, String path, Handler handler) {
        ROUTES.put(method + " " + trim(path), new Route(path, true, handler));
    }

    /** Starts the server once (later calls return the same URL) and points the app at it. */
    public static synchronized String start() {
        if (server == null) {
            try {
                for (String c : HANDLER_CLASSES) {
                    Class.forName(c, true, CloudStandIn.class.getClassLoader());
                }
                int port = Integer.getInteger("cloud.port", 0);
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                server.createContext("/", CloudStandIn::serve);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "cloud-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("cloud stand-in did not start", e);
            }
            baseUrl = "http://localhost:" + server.getAddress().getPort() + API_ROOT;
        }
        System.setProperty("cloud.url", baseUrl);
        pointApp(baseUrl);
        return baseUrl;
    }

    /** Stops the server and forgets all state. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        reset();
    }

    /** Forgets users, sessions and everything they stored, the operator's published configs, weather and Wi-Fi firmware, and running upgrades. */
    public static synchronized void reset() {
        SESSIONS.clear();
        Users.clear();
        DeviceApi.clear();
        ControlApi.clear();
        HealthApi.clear();
    }

    public static String baseUrl() {
        return baseUrl;
    }

    private static void pointApp(String url) {
        try {
            Class.forName("com.elrorel.app.HttpConfig").getMethod("setServer", String.class).invoke(null, url);
        } catch (ReflectiveOperationException ignored) {
            // run without the app (e.g. main): the system property is the setting
        }
    }

    // ---- sessions ----

    static Session newSession(Users.User user) {
        // one session per account: signing in elsewhere ends the previous one (kick-out)
        SESSIONS.values().removeIf(s -> s.user == user);
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), user);
        SESSIONS.put(s.token, s);
        return s;
    }

    static void endSession(String token) {
        SESSIONS.remove(token);
    }

    /** Makes every current session expired, as if its time ran out. */
    public static void expireSessions() {
        for (Session s : SESSIONS.values()) {
            s.expiresAt = 0;
        }
    }

    private static Session session(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "bearer ", 0, 7)) {
            return null;
        }
        Session s = SESSIONS.get(auth.substring(7).trim());
        if (s == null || s.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return s;
    }

    // ---- serving ----

    private static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(API_ROOT)) {
                throw new CloudError(NOT_FOUND, "no such endpoint: " + path);
            }
            String rel = trim(path.substring(API_ROOT.length()));
            Call call = new Call(ex.getRequestMethod(), rel, ex);
            Route route = find(call.method, rel.split("/"));
            if (route == null) {
                status = 404;
                throw new CloudError(NOT_FOUND, "no such endpoint: " + call.method + " " + rel);
            }
            call.session = session(ex);
            if (!route.open && call.session == null) {
                throw new CloudError(TOKEN_INVALID, "登录已过期，请重新登录");
            }
            call.parts = rel.split("/");
            call.read();
            Object data = route.handler.handle(call);
            if (data instanceof byte[]) { // a stored file (an uploaded picture), sent as it is
                send(ex, 200, "application/octet-stream", (byte[]) data);
                return;
            }
            if (data instanceof Raw) {
                reply = GSON.toJsonTree(((Raw) data).body).getAsJsonObject();
            } else {
                reply.addProperty("code", OK);
                reply.addProperty("message", "success");
                reply.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
                for (Map.Entry<String, JsonElement> e : call.extra.entrySet()) reply.add(e.getKey(), e.getValue());
            }
        } catch (CloudError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("message", e.getMessage());
            reply.add("data", e.data == null ? JsonNull.INSTANCE : GSON.toJsonTree(e.data));
        } catch (RuntimeException e) {
            reply.addProperty("code", 500);
            reply.addProperty("message", String.valueOf(e));
            reply.add("data", JsonNull.INSTANCE);
        }
        send(ex, status, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The route for this request; a literal segment wins over a "{x}" one. */
    private static synchronized Route find(String method, String[] parts) {
        Route best = null;
        int bestWild = Integer.MAX_VALUE;
        for (Map.Entry<String, Route> e : ROUTES.entrySet()) {
            String[] p = e.getValue().parts;
            if (!e.getKey().startsWith(method + " ") || p.length != parts.length) {
                continue;
            }
            int wild = 0;
            boolean match = true;
            for (int i = 0; i < p.length && match; i++) {
                boolean any = p[i].startsWith("{");
                wild += any ? 1 : 0;
                match = any || p[i].equals(parts[i]);
            }
            if (match && wild < bestWild) {
                best = e.getValue();
                bestWild = wild;
            }
        }
        return best;
    }

    static String trim(String path) {
        String p = path.trim();
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    /** One request: its path parts, query, form fields, JSON body and session. */
    public static final class Call {
        public final String method;
        public final String path;
        public String[] parts;
        public Session session;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public JsonElement body = JsonNull.INSTANCE;
        /** The request body as sent, and its Content-Type (a multipart upload is read from these). */
        public byte[] raw = new byte[0];
        public String type = "";
        /** Fields a handler adds to the top level of its reply, beside code, message and data. */
        public final JsonObject extra = new JsonObject();
        private final HttpExchange ex;

        Call(String method, String path, HttpExchange ex) {
            this.method = method;
            this.path = path;
            this.ex = ex;
        }

        void read() throws IOException {
            parse(ex.getRequestURI().getRawQuery(), query);
            byte[] raw = readAll(ex.getRequestBody());
            if (raw.length == 0) {
                return;
            }
            this.raw = raw;
            type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(raw, StandardCharsets.UTF_8);
            if (type.contains("x-www-form-urlencoded")) {
                parse(text, form);
            } else if (type.contains("json")) {
                body = JsonParser.parseString(text);
            } else if (type.contains("multipart/form-data")) {
                // the text parts (no filename) as form fields
                for (String part : text.split("--" + type.replaceAll(".*boundary=", ""))) {
                    java.util.regex.Matcher m = java.util.regex.Pattern
                            .compile("name=\"([^\"]*)\"\r\n(?:Content-Length: \\d+\r\n)?\r\n(.*)\r\n", java.util.regex.Pattern.DOTALL).matcher(part);
                    if (m.find()) form.put(m.group(1), m.group(2));
                }
            }
        }

        public Users.User user() {
            return session.user;
        }

        /** Path segment i (0-based) of the request, e.g. the "{sceneId}" of scenes/{sceneId}. */
        public String part(int i) {
            return parts[i];
        }

        /** A parameter from the query, the form or the top level of a JSON object body. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            if (body.isJsonObject() && body.getAsJsonObject().has(name)
                    && !body.getAsJsonObject().get(name).isJsonNull()) {
                JsonElement e = body.getAsJsonObject().get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }

        /** Like param, but a missing value refuses the request. */
        public String need(String name) throws CloudError {
            String v = param(name);
            if (v == null || v.isEmpty()) {
                throw new CloudError(BAD_REQUEST, "缺少参数 " + name);
            }
            return v;
        }

        /** The JSON object body, or the query and form fields as one. */
        public JsonObject object() {
            if (body.isJsonObject()) {
                return body.getAsJsonObject();
            }
            JsonObject o = new JsonObject();
            query.forEach(o::addProperty);
            form.forEach(o::addProperty);
            return o;
        }

        private static void parse(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** Runs the stand-in alone: prints its base URL and serves until stopped. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }
}
