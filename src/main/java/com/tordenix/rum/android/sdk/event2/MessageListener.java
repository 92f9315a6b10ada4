/*
 * Callback that receives an event builder, an event name string and untyped data.
 */
package com.tordenix.rum.android.sdk.event2;

import com.tordenix.rum.android.sdk.trace.EventBuilder;

public interface MessageListener {
    void onMessage(EventBuilder eventBuilder,String event, Object data);
}
