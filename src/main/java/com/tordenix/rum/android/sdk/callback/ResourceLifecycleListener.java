package com.tordenix.rum.android.sdk.callback;

/**
 * Listener for the messages a web page posts to the JavaScript bridge.
 * <p>
 * Receives the page's getConfig requests and its batches of events.
 */
public interface ResourceLifecycleListener {
    /**
     * Called when the page asks for its config.
     * 
     * @param callbackId The page's callback id for the getConfig request
     */
    void processGetConfig(String callbackId);

    /**
     * Called when the page posts a batch of events.
     * 
     * @param data The message's data field, JSON text holding the events and their view
     */
    void processEvent(String data);
}
