package com.dormelor.postcard;

/** Told when a step stops the chain with an error; the remaining steps and the arrival are skipped. */
public interface OnErrorRetern {
    void onInterrupt(Throwable e);
}
