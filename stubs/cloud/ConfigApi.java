/*
 * Part of the cloud stand-in (see CloudStandIn): what the cloud publishes to every app — the
 * latest release, the privacy-policy version, the current theme and the ads. Each is a setting
 * of this server (publish* below); by default the release is the app's own (7.2.8, build 439),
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
        CloudStandIn.open("GET", "app_version", c -> release);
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
