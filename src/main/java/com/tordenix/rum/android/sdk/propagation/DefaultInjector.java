package com.tordenix.rum.android.sdk.propagation;

import com.tordenix.rum.android.sdk.trace.EventBuilder;

/**
 * Writes the W3C "traceparent" header (version 00, trace id, span id, sampled flag 01) of the
 * event.
 */
public class DefaultInjector implements Injector {
    public static DefaultInjector create() {
        return new DefaultInjector();
    }

    @Override
    public <C> void inject(C carrier, HeaderSetter<C> setter, EventBuilder builder) {
        setter.put(carrier, "traceparent", "00-" + builder.getTraceId() + "-" + builder.getSpanId() + "-01");
    }
}
