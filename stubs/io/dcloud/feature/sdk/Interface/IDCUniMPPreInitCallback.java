package io.dcloud.feature.sdk.Interface;

/** Stand-in for DCloud uni-MP's init callback (not served): told whether the mini-program runtime started. */
public interface IDCUniMPPreInitCallback {
    void onInitFinished(boolean isSuccess);
}
