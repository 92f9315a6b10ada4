package io.dcloud.feature.sdk.Interface;

/** Stand-in for DCloud uni-MP's IUniMP (not served): a running mini-program. */
public interface IUniMP {
    boolean closeUniMP();

    boolean sendUniMPEvent(String event, Object data);
}
