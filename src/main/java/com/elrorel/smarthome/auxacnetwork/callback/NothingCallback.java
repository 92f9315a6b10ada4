/*
 * Exposes a single no-argument void method, so a Java lambda can implement it.
 */
package com.elrorel.smarthome.auxacnetwork.callback;

public interface NothingCallback {

    void work();
}
