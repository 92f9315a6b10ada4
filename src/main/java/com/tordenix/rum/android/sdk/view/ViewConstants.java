/*
 * Compile-time constants: a fixed-off debug switch, a package name and a mode name.
 */
package com.tordenix.rum.android.sdk.view;

public final class ViewConstants {
    public static final boolean DEBUG = false;

    public static final String VIEW_PACKAGE = "com.tordenix.rum.capture.view";
    public static final String DISTRIBUTE_MODE = "distribute";
}
