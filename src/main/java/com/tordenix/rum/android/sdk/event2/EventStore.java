package com.tordenix.rum.android.sdk.event2;

import com.tordenix.rum.android.sdk.trace.EventBuilder;

/**
 * Repository interface for managing RUM events
 */
public interface EventStore {

    /**
     * Find an event by its ID
     *
     * @param startId start id
     */
    EventBuilder findEvent(String startId);

    /**
     * Save an event
     */
    void saveEvent(EventBuilder event);
}
