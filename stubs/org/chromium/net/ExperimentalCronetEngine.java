// Stand-in for Cronet's ExperimentalCronetEngine (org.chromium.net, not served): only the builder
// the app's code names; build() makes an engine object that does no networking.
package org.chromium.net;

public class ExperimentalCronetEngine {
    public static class Builder {
        public ExperimentalCronetEngine build() {
            return new ExperimentalCronetEngine();
        }
    }
}
