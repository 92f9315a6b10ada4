/*
 * Collects what is reported for one network resource: view and session identifiers, URL parts,
 * request and response headers as text and as maps, status, error text, sizes and timing
 * durations. Sizes and durations start at -1 and the status starts at 0. startTime is taken from
 * TimeSource.getNanoTime() when the object is built, while endTime stays -1 until it is set.
 */
package com.tordenix.rum.core.model.network;

import com.tordenix.rum.android.sdk.clock.TimeSource;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceBean implements Serializable {
    private static final long serialVersionUID = -2053581915737330528L;

    public Map<String, Object> timingData;
    public String viewReferrer;
    public String viewId;
    public String viewName;
    public String traceId;
    public String sessionId;

    public String url = "";
    public String urlHost = "";
    public String urlProtocol = "";
    public String urlProtocolVersion = "";
    public String urlPath = "";
    public String resourceType = "";
    public String type = "api";
    public String requestHeader = "";
    public Map<String, List<String>> requestHeaderMap = new HashMap<>();
    public String responseHeader = "";
    public Map<String, List<String>> responseHeaderMap = new HashMap<>();
    public String responseConnection = "";
    public String responseContentType = "";
    public String resourceMethod = "";
    public String resourceUrlQuery = "";

    public String errorStack = "";
    public String errorMsg = "";
    public int resourceStatus = 0;

    public long resourceSize = -1;
    public long resourceLoad = -1;
    public long resourceDNS = -1;
    public long resourceConnect = -1;
    public long resourceSSL = -1;
    public long resourceRedirect = -1;
    public long resourceTTFB = -1;
    public long resourceTrans = -1;
    public long resourceFirstByte = -1;
    public Integer resourceHostPort = 80;

    /**
     * Captured at construction, so creating the bean marks the start of the measurement, in
     * whatever unit TimeSource.getNanoTime returns.
     */
    public long startTime = TimeSource.getNanoTime();
    public long endTime = -1;



    public HashMap<String, Object> property = new HashMap<>();
    public boolean netStateSet = false;
    public boolean contentSet = false;
    public long responseBodySize = 0;

    public Map<String, Object> snapshot = new HashMap<>();

    public int success = -1;

}
