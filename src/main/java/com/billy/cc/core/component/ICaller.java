package com.billy.cc.core.component;

/**
 * Declares two no-argument hooks, cancel and timeout, for implementers.
 */
interface ICaller {
    void cancel();

    void timeout();
}
