/*
 * Carries the raw values captured for one request and response: URL, method, headers as strings
 * and as maps, content type and length, bodies, status, error text and protocol version. The
 * header maps, filtered header maps and property map start null, while every string field starts
 * empty.
 */
package com.tordenix.rum.core.model.network;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceParams implements Serializable {
    private static final long serialVersionUID = -6754613902596416988L;
    public String url = "";
    public String requestHeader = "";
    public String responseHeader = "";
    public String responseConnection = "";
    public String responseContentType = "";
    public long responseContentLength = 0;
    public Map<String, List<String>> requestHeaderMap;
    public Map<String, List<String>> responseHeaderMap;
    public String resourceMethod = "";
    public String responseBody = "";
    public String requestBody = "";
    public int resourceStatus = 0;
    public String requestErrorStack = "";
    public String requestErrorMsg = "";
    public String protocolVersion = "";
    public HashMap<String, Object> property;
    public Map<String, Object> filteredRequestHeaders;
    public Map<String, Object> filteredResponseHeaders;
}
