package com.tordenix.rum.android.sdk.config;

import androidx.annotation.NonNull;

import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.settings.SdkSettings;

/**
 * Immutable holder for the three identifiers attached to SDK payloads; all fields are final and
 * set once in the constructor.
 */
public final class SdkMetadata {

    @NonNull public final String sessionId;
    @NonNull public final String viewId;
    @NonNull public final String viewName;

    /**
     * All three parameters are Strings, so swapping their order still compiles; the constructor
     * relies only on position.
     */
    public SdkMetadata(
        @NonNull String sessionId,
        @NonNull String viewId,
        @NonNull String viewName
    ) {
        this.sessionId = sessionId;
        this.viewId = viewId;
        this.viewName = viewName;
    }

    /**
     * Builds metadata from current global state. The arguments are passed positionally in the
     * order sessionId, viewId, viewName.
     */
    @NonNull
    public static SdkMetadata create() {
        return new SdkMetadata(SessionManager.sessionId, SdkSettings.getViewId(), SdkSettings.viewName);
    }
}
