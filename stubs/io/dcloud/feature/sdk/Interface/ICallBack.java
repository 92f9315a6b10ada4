package io.dcloud.feature.sdk.Interface;

/** Stand-in for DCloud's ICallBack (not served): the result code of a mini-program package operation (1 = success). */
public interface ICallBack {
    Object onCallBack(int code, Object args);
}
