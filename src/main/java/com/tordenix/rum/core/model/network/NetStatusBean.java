/*
 * Holds the timestamps recorded for one network request, along with redirect count, host and port.
 * toTimingMap exports only the timestamps above zero, under timing-style key names. Each duration
 * getter returns end minus start, but returns 0 unless both ends are positive and the end comes
 * after the start. getTcpTime takes the SSL span out of the connect span.
 */
package com.tordenix.rum.core.model.network;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NetStatusBean implements Serializable {
    private static final long serialVersionUID = -5525550931491637661L;
    /**
     * Every timestamp starts at -1, and each reader in this class treats zero or below as not
     * recorded.
     */
    public long fetchStartTime = -1;//开始请求时间
    public long requestStartTime = -1;//请求开始填入requestHeader时间
    public long tcpStartTime = -1; //the client started an TCP handshake
    public long tcpEndTime = -1; //the TCP handshake finished
    public long dnsStartTime = -1;//域名解析开始
    public long dnsEndTime = -1;//域名解析结束  dns end
    public long responseStartTime = -1;//response start, end of TTFB
    public long responseEndTime = -1;//响应结束 end trans
    public long sslStartTime = -1; //Secure connection start
    public long sslEndTime = -1; //Secure connection end
    public long connectionAcquiredTime = -1; // Connection acquired for call.
    /**
     * When redirectCount is above zero, this marks where the redirect chain began, and
     * fetchStartTime marks where it ended.
     */
    public long firstCallStartTime = -1;
    public long requestHeadersEndTime = -1; // Request headers send end time
    public long requestBodyStartTime = -1; // Request body send start time
    public long requestBodyEndTime = -1; // Request body send end time
    public long responseHeadersEndTime = -1; // Response headers receive end time
    public long responseBodyStartTime = -1; // Response body receive start time
    public long callEndTime = -1; // Call end time
    public long connectionReleasedTime = -1; // Connection released
    public int redirectCount = 0;
    public HashMap<String, Object> property;
    public String requestHost = "";
    /**
     * Defaults to 80 until a real port is recorded.
     */
    public Integer requestPort = 80;
    private String requestType;

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /**
     * Several keys are renamed on export: tcp times become connect, ssl becomes secureConnect,
     * requestStartTime becomes requestHeadersStart, responseStartTime becomes
     * responseHeadersStart, and responseEndTime becomes responseBodyEnd. duration is added only
     * when getHoleRequestTime is positive.
     */
    public Map<String, Object> toTimingMap() {
        HashMap<String, Object> timingMap = new HashMap<>();

        if (requestType != null && !requestType.isEmpty()) {
            timingMap.put("requestType",requestType);
        }

        long duration;
        if ((duration = getHoleRequestTime()) > 0) {
            timingMap.put("duration", duration);
        }

        // Redirect keys appear only after a redirect. redirectEnd reuses fetchStartTime, so it
        // carries the same value as callStart.
        if (redirectCount > 0 && this.firstCallStartTime > 0) {
            timingMap.put("redirectStart", this.firstCallStartTime);
            if (this.fetchStartTime > 0) {
                timingMap.put("redirectEnd", this.fetchStartTime);
            }
        }

        if (this.fetchStartTime > 0) {
            timingMap.put("callStart", this.fetchStartTime);
        }
        if (this.dnsStartTime > 0) {
            timingMap.put("dnsStart", this.dnsStartTime);
        }
        if (this.dnsEndTime > 0) {
            timingMap.put("dnsEnd", this.dnsEndTime);
        }
        if (this.tcpStartTime > 0) {
            timingMap.put("connectStart", this.tcpStartTime);
        }
        if (this.tcpEndTime > 0) {
            timingMap.put("connectEnd", this.tcpEndTime);
        }

        if (this.sslStartTime > 0) {
            timingMap.put("secureConnectStart", this.sslStartTime);
        }
        if (this.sslEndTime > 0) {
            timingMap.put("secureConnectEnd", this.sslEndTime);
        }

        if (this.connectionAcquiredTime > 0) {
            timingMap.put("connectionAcquired", this.connectionAcquiredTime);
        }
        if (this.connectionReleasedTime > 0) {
            timingMap.put("connectionReleased", this.connectionReleasedTime);
        }

        if (this.requestStartTime > 0) {
            timingMap.put("requestHeadersStart", this.requestStartTime);
        }
        if (this.requestHeadersEndTime > 0) {
            timingMap.put("requestHeadersEnd", this.requestHeadersEndTime);
        }
        if (this.requestBodyStartTime > 0) {
            timingMap.put("requestBodyStart", this.requestBodyStartTime);
        }
        if (this.requestBodyEndTime > 0) {
            timingMap.put("requestBodyEnd", this.requestBodyEndTime);
        }

        if (this.responseStartTime > 0) {
            timingMap.put("responseHeadersStart", this.responseStartTime);
        }
        if (this.responseHeadersEndTime > 0) {
            timingMap.put("responseHeadersEnd", this.responseHeadersEndTime);
        }
        if (this.responseBodyStartTime > 0) {
            timingMap.put("responseBodyStart", this.responseBodyStartTime);
        }
        if (this.responseEndTime > 0) {
            timingMap.put("responseBodyEnd", this.responseEndTime);
        }

        if (this.callEndTime > 0) {
            timingMap.put("callEnd", this.callEndTime);
        }

        return timingMap;
    }

    /**
     * A dns or tcp start recorded as exactly zero also counts as absent here.
     */
    public boolean isConnectionReused() {
        // a connection was acquired without any DNS lookup or TCP connect
        return this.connectionAcquiredTime > 0 && this.dnsStartTime <= 0 && this.tcpStartTime <= 0;
    }

    /**
     * Spans the whole call, from fetchStartTime to responseEndTime. For example, fetch 100 and
     * responseEnd 350 give 250, while a responseEnd of 90 gives 0.
     */
    public long getHoleRequestTime() {
        if (this.responseEndTime > this.fetchStartTime && this.responseEndTime > 0 && this.fetchStartTime > 0) {
            return this.responseEndTime - this.fetchStartTime;
        } else {
            return 0;
        }
    }

    public long getConnectDuration() {
        if (this.tcpEndTime > this.tcpStartTime && this.tcpEndTime > 0 && this.tcpStartTime > 0) {
            return this.tcpEndTime - this.tcpStartTime;
        } else {
            return 0;
        }
    }

    public long getDNSTime() {
        if (this.dnsEndTime > this.dnsStartTime && this.dnsEndTime > 0 && this.dnsStartTime > 0) {
            return this.dnsEndTime - this.dnsStartTime;
        } else {
            return 0;
        }
    }

    /**
     * Measured from the start of writing request headers to the start of the response, not from
     * fetchStartTime.
     */
    public long getTTFB() {
        if (this.responseStartTime > this.requestStartTime && this.responseStartTime > 0 && this.requestStartTime > 0) {
            return this.responseStartTime - this.requestStartTime;
        } else {
            return 0;
        }
    }

    @Deprecated
    public long getFirstByteTime() {
        // same as TTFB
        return getTTFB();
    }

    public long getResponseTime() {
        if (this.responseEndTime > this.responseStartTime && this.responseEndTime > 0 && this.responseStartTime > 0) {
            return this.responseEndTime - this.responseStartTime;
        } else {
            return 0;
        }
    }

    public long getSSLTime() {
        if (this.sslEndTime > this.sslStartTime && this.sslEndTime > 0 && this.sslStartTime > 0) {
            return this.sslEndTime - this.sslStartTime;
        } else {
            return 0;
        }
    }

    /**
     * Assumes the SSL handshake lies inside the connect span. For example, connect 100 to 400
     * (300) minus SSL 250 to 400 (150) gives 150. An SSL span equal to or longer than the connect
     * span gives 0.
     */
    public long getTcpTime() {
        long connectTime = getConnectDuration();
        long sslTime = getSSLTime();
        if (connectTime > sslTime) {
            return connectTime - sslTime;
        } else {
            return 0;
        }
    }

    /**
     * Measures from the first call's start to the current fetch start, and only counts when at
     * least one redirect happened.
     */
    public long getRedirectTime() {

        if (redirectCount > 0 && fetchStartTime > firstCallStartTime && firstCallStartTime > 0) {
            return fetchStartTime - firstCallStartTime;
        } else {
            return 0;
        }
    }
}
