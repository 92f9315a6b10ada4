/*
 * Builds one "sw8" header value from the builder's trace and span ids, the app name and version
 * read through the Options context, and the stored url, joining Base64 fields with dashes.
 */
package com.tordenix.rum.android.sdk.propagation;

import android.util.Base64;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.trace.EventBuilder;
import com.tordenix.rum.android.sdk.util.PackageUtils2;

public class Sw8Injector implements Injector {
    public static final String SEPARATOR = "-";
    public String url;
    public String host;
    public Integer port;

    public Sw8Injector(String url, String host, Integer port) {
        this.url = url;
        this.host = host;
        this.port = port;
    }

    public static Sw8Injector create(String url, String host, Integer port) {
        return new Sw8Injector(url, host, port);
    }

    /**
     * Returns "" for null, so a missing value leaves an empty field between dashes. Otherwise it
     * encodes the default-charset bytes with NO_WRAP, so no newline enters the header; for
     * example, "ab" becomes "YWI=".
     */
    public final String encode(String str) {
        if (str == null) {
            return "";
        }
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    // Builds the "sw8" header from dash-separated, Base64-encoded fields.
    @Override
    public <C> void inject(C carrier, HeaderSetter<C> setter, EventBuilder builder) {
        // The finished value has eight dash-separated fields. Standard Base64 output never
        // contains '-', so each field can be split apart again.
        StringBuilder traceBlock = new StringBuilder();
        traceBlock.append("1" + SEPARATOR);
        traceBlock.append(encode(builder.getTraceId())); // add trace id
        traceBlock.append(SEPARATOR);
        traceBlock.append(encode(builder.getSpanId()));
        traceBlock.append(SEPARATOR);
        traceBlock.append("0");

        StringBuilder sw8Content = new StringBuilder();
        sw8Content.append(traceBlock);
        sw8Content.append(SEPARATOR);
        String serviceName = encode(PackageUtils2.getAppName(Options.InstanceHolder.getInstance().getContext()));
        sw8Content.append(serviceName);
        sw8Content.append(SEPARATOR);
        sw8Content.append(encode(PackageUtils2.getVersionName(Options.InstanceHolder.getInstance().getContext())));
        sw8Content.append(SEPARATOR);
        // A null url is encoded as "/" instead of as an empty field.
        sw8Content.append(encode(url == null ? "/" : url));
        sw8Content.append(SEPARATOR);
        sw8Content.append(encode("0.0.0.0"));
        setter.put(carrier, "sw8", sw8Content.toString());
    }

    /**
     * Reverses encode for one field, and null or empty input gives "" without calling
     * Base64.decode.
     */
    public final String decode(String s) {
        if (s == null || s.isEmpty()) {
            return "";
        }
        return new String(Base64.decode(s, Base64.NO_WRAP));
    }
}
