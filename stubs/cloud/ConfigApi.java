/*
 * Part of the cloud stand-in (see CloudStandIn): what the cloud publishes to every app — the
 * latest release, the privacy-policy version, the current theme and the ads. Each is a setting
 * of this server (publish* below); a release carries the link (on this machine) and MD5 of its package, which
 * app_version/package/{build} serves; by default the release is the app's own (7.2.8, build 439),
 * the policy version is the one the app ships with ("v3"), and no theme or ad is set.
 */
package cloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class ConfigApi {

    private static volatile JsonObject release = release(439, "7.2.8", false);
    private static volatile String privacyVersion = "v3";
    private static volatile JsonObject theme;
    private static final List<JsonObject> ADS = new ArrayList<>();

    private ConfigApi() {
    }

    static {
        CloudStandIn.open("GET", "app_version", c -> {
            // a published release carries the link of its package, which this server serves, and the package's MD5
            JsonObject r = release.deepCopy();
            r.addProperty("link", "http://127.0.0.1:" + java.net.URI.create(CloudStandIn.baseUrl()).getPort()
                    + CloudStandIn.API_ROOT + "app_version/package/" + r.get("build").getAsInt());
            r.addProperty("md5", md5(apk(r)));
            return r;
        });
        CloudStandIn.open("GET", "app_version/package/{build}", c -> {
            JsonObject r = release;
            if (!c.part(2).equals(r.get("build").getAsString())) throw new CloudStandIn.CloudError(CloudStandIn.NOT_FOUND, "安装包不存在");
            return apk(r);
        });
        CloudStandIn.open("GET", "private_version", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("version", privacyVersion);
            return o;
        });
        CloudStandIn.open("GET", "themes/current", c -> theme);
        CloudStandIn.open("GET", "ads/list", c -> {
            synchronized (ADS) {
                return new ArrayList<>(ADS);
            }
        });
    }

    /** The package of a release (the stand-in's own bytes, naming the release). */
    private static byte[] apk(JsonObject release) {
        return ("HomeLink " + release.get("version").getAsString() + " build " + release.get("build").getAsInt())
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject release(int build, String version, boolean force) {
        JsonObject o = new JsonObject();
        o.addProperty("build", build);
        o.addProperty("version", version);
        o.addProperty("forceUpdate", force);
        o.addProperty("description", "");
        return o;
    }

    /** Publishes a new release of the app. */
    public static void publishRelease(int build, String version, boolean force) {
        release = release(build, version, force);
    }

    /** Publishes a new privacy-policy version. */
    public static void publishPrivacyVersion(String version) {
        privacyVersion = version;
    }

    /** Sets the theme (tab icons) the app should show; null for none. */
    public static void publishTheme(JsonObject currentTheme) {
        theme = currentTheme;
    }

    /** Adds an ad (place, imgUrl, link, title). */
    public static void publishAd(JsonObject ad) {
        synchronized (ADS) {
            ADS.add(ad);
        }
    }
}
