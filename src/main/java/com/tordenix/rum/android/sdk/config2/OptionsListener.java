/*
 * Single-method callback that is handed an Options instance.
 */
package com.tordenix.rum.android.sdk.config2;

public interface OptionsListener {
    void onOptionsChanged(Options options);
}
