package com.tordenix.rum.android.sdk.propagation;

import android.net.Uri;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.trace.EventBuilder;

public class TraceInjector {
    public static final String TAG = "TraceInjector";

    /**
     * The passed carrier is ignored. Headers go into a fresh carrier from carrierImpl.create, and
     * the result of extract is returned. Only the protocol "sw8" selects Sw8Injector; any other
     * protocol uses DefaultInjector.
     */
    public static <T> T inject(T carrier, Uri uri, EventBuilder builder, String protocol, Carrier carrierImpl) {

        T newCarrier = carrierImpl.create();
        Injector injector;
        switch (protocol) {
            case "sw8":
                injector = new Sw8Injector(uri.toString(), uri.getHost(), uri.getPort());
                break;
            default:
                injector = DefaultInjector.create();
                break;
        }
        injector.inject(newCarrier, (t, k, v) -> carrierImpl.inject(t, k, v), builder);
        // Written after the injector runs, so this tracestate value replaces any tracestate the
        // injector set if the carrier overwrites existing keys.
        carrierImpl.inject(newCarrier, "tracestate", String.format("alibabacloud_rum=Android/%s/%s_APK",
                "0.0.0.99-SNAPSHOT", Options.InstanceHolder.getInstance().getAppVersion()));
        return carrierImpl.extract(newCarrier);
    }

    public interface Carrier {
        <T> void inject(T carrier, String key, String value);

        <T> T extract(T t);

        <T> T create();
    }
}
