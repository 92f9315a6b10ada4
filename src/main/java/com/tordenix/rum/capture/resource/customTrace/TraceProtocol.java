package com.tordenix.rum.capture.resource.customTrace;

/**
 * The trace header formats the SDK can write: W3C traceparent and SkyWalking sw8.
 */
public enum TraceProtocol {
    W3C,
    SKYWALKING
}
