package com.tordenix.rum;

import android.content.Context;

/**
 * The SDK's entry under the root-package name another SDK version used, with its builder form
 * (withServiceId(...).withWorkspace(...).withEndpoint(...).start(context)); everything is done by
 * com.tordenix.rum.android.sdk.AlibabaCloudRum.
 */
public class AlibabaCloudRum extends com.tordenix.rum.android.sdk.AlibabaCloudRum {
    private String endpoint;

    public static AlibabaCloudRum withServiceId(String serviceId) {
        setServiceId(serviceId);
        return new AlibabaCloudRum();
    }

    public AlibabaCloudRum withWorkspace(String workspace) {
        setWorkspace(workspace);
        return this;
    }

    public AlibabaCloudRum withEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public void start(Context context) {
        start(context, endpoint, null);
    }
}
