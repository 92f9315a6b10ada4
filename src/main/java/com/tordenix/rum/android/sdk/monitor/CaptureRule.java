package com.tordenix.rum.android.sdk.monitor;

import java.util.List;

/**
 * One capture rule with path, method, threshold and header names. The list fields are never
 * initialized here and may be null.
 */
public class CaptureRule {
    public String path;
    public String method;
    public double threshold;
    public List<String> headers;
    /**
     * Independent of active; this class does not tie the two flags together.
     */
    public boolean capturing;
    public boolean active;

    public String getPath() {
        return path;
    }

    public String getMethod() {
        return method;
    }

    public double getThreshold() {
        return threshold;
    }

    public List<String> getHeaders() {
        return headers;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public boolean isActive() {
        return active;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public void setHeaders(List<String> headers) {
        this.headers = headers;
    }

    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
