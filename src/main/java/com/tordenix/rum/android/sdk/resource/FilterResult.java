package com.tordenix.rum.android.sdk.resource;

/**
 * What the URL rules decide for one request: whether a trace header is injected (sampled) and in
 * which format (protocol, "w3c" or "sw8"). No matching rule leaves it unsampled.
 */
public class FilterResult {
    public boolean sampled;
    public String protocol = "w3c";
}
