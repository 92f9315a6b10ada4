package io.dcloud.feature.unimp;

/** Stand-in for DCloud uni-MP's DCUniMPJSCallback (not served): the answer channel to a mini-program's event. */
public interface DCUniMPJSCallback {
    void invoke(Object data);
}
