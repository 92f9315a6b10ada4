/*
 * Single no-argument, no-result callback; GroupDeviceService.startGroupControl takes one.
 */
package com.elrorel.rpc;

public interface CallBack {
    void work();
}
