package com.tordenix.rum.android.sdk.callback;

/**
 * Resource lifecycle event listener.
 * <p>
 * Receives resource monitoring lifecycle events for tracking resource status.
 */
public interface ResourceLifecycleListener {
    /**
     * Called when a resource request starts.
     * 
     * @param resourceId Unique identifier for the resource request
     */
    void onResourceStart(String resourceId);

    /**
     * Called when a resource request ends.
     * 
     * @param resourceId Unique identifier for the resource request
     */
    void onResourceEnd(String resourceId);
}
