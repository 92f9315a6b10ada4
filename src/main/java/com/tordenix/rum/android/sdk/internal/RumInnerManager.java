/*
 * Holds one shared instance with two thread-safe maps: resources maps String keys to ResourceBean,
 * and traces maps String keys to EventBuilder.
 */
package com.tordenix.rum.android.sdk.internal;

import com.tordenix.rum.android.sdk.trace.EventBuilder;
import com.tordenix.rum.core.model.network.ResourceBean;

import java.util.concurrent.ConcurrentHashMap;

public class RumInnerManager {
    public static final String TAG = "RumInnerManager";

    public final ConcurrentHashMap<String, ResourceBean> resources = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, EventBuilder> traces = new ConcurrentHashMap<>();

    public static class InstanceHolder {
        public static final RumInnerManager INSTANCE = new RumInnerManager();

        public static RumInnerManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Delegates to InstanceHolder, whose INSTANCE is created when that nested class first
     * initializes, so both getInstance methods return the same object.
     */
    public static RumInnerManager getInstance() {
        return InstanceHolder.getInstance();
    }
}
