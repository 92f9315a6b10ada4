/*
 * Writes trace headers taken from an EventBuilder into any carrier through a HeaderSetter.
 */
package com.tordenix.rum.android.sdk.propagation;

import com.tordenix.rum.android.sdk.trace.EventBuilder;

public interface Injector {
    <C> void inject(C carrier, HeaderSetter<C> setter, EventBuilder builder);
}
