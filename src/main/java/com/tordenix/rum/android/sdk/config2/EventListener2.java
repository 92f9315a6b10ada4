/*
 * Callback with two hooks: onEvent takes a SampleState, and onReady takes nothing.
 */
package com.tordenix.rum.android.sdk.config2;

import com.tordenix.rum.android.sdk.event.SampleState;

public interface EventListener2 {
    void onEvent(SampleState event);
    void onReady();
}
