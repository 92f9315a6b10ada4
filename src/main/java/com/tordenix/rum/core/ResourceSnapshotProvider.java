package com.tordenix.rum.core;

import java.util.Map;

/**
 * Lets the capture layer filter headers and extract bodies for a request of type REQ and a
 * response of type RES.
 */
public interface ResourceSnapshotProvider<REQ,RES> {

    /**
     * request to filter headers
     * @param headers request headers
     * @return filtered headers
     */
    Map<String, Object> requestHeaders(Map<String, Object> headers);

    /**
     * response to filter headers
     * @param headers response headers
     * @return filtered headers
     */
    Map<String, Object> responseHeaders(Map<String, Object> headers);

    String requestBodyForRequest(REQ request);

    String responseBody(RES response);
}
