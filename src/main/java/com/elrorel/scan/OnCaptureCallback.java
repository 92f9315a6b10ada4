/*
 * Callback receiving a scan result as a string and returning a boolean.
 */
package com.elrorel.scan;

public interface OnCaptureCallback {
    boolean onResultCallback(String result);
}
