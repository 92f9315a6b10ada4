package com.tordenix.rum.config;

/**
 * The outcome of one request to the config or log server: status (-1 means retry), request id,
 * error text and body.
 */
public class LogHttpResponse {
    private int statusCode;
    private String requestId;
    private String errorMessage;
    private byte[] body;

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getBody() {
        return body;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
