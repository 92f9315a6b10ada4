/*
 * Generic callback interface that receives one value of type T through onAction.
 */
package com.elrorel.smarthome.feedback.utils;

public interface Action<T> {

    void onAction(T data);
}
