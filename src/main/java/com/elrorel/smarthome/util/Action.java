/*
 * Callback that receives one value of type T and returns nothing.
 */
package com.elrorel.smarthome.util;

public interface Action<T> {
    void onAction(T t);
}
