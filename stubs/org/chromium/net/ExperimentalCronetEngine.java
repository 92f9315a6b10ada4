package org.chromium.net;

import android.content.Context;

/**
 * Stand-in for Cronet's ExperimentalCronetEngine (org.chromium.net:cronet-api, not served): the network engine
 * itself is not here; the app only passes a built engine through (RUM's trackCronetBuilder).
 */
public class ExperimentalCronetEngine {
    protected ExperimentalCronetEngine() {
    }

    /** Stand-in for ExperimentalCronetEngine.Builder. */
    public static class Builder {
        public Builder(Context context) {
        }

        public ExperimentalCronetEngine build() {
            return new ExperimentalCronetEngine();
        }
    }
}
