package com.quadano.aftersale.dao.ksoap2.transport;

import java.io.IOException;
import java.util.List;

/** Stand-in for ksoap2's HttpResponseException (repackaged here, not served): an HTTP status that is not OK. */
public class HttpResponseException extends IOException {
    private final int statusCode;
    private final List responseHeaders;

    public HttpResponseException(String message, int statusCode, List responseHeaders) {
        super(message);
        this.statusCode = statusCode;
        this.responseHeaders = responseHeaders;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List getResponseHeaders() {
        return responseHeaders;
    }
}
