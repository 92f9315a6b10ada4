/*
 * Holds one air-quality integer. parseAUXACAirInfo builds an instance from bytes, using the native
 * library that is loaded when the class initializes.
 */
package com.elrorel.smarthome.auxacnetwork;

public class AUXACAirInfo {
    static {
        System.loadLibrary("AUXNativeLib");
    }

    public int heapRate; //Air quality

    public int getHeapRate() {
        return heapRate;
    }

    public void setHeapRate(int heapRate) {
        this.heapRate = heapRate;
    }

    public static native AUXACAirInfo parseAUXACAirInfo(byte[] data);
}
