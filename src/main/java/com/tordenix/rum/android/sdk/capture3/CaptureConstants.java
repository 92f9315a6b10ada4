/*
 * Compile-time constants for the capture modules: a debug switch, a package name and a mode
 * string.
 */
package com.tordenix.rum.android.sdk.capture3;

/**
 * Capture 模块常量定义
 *
 */
public final class CaptureConstants {

    /**
     * 调试模式
     */
    public static final boolean DEBUG = false;

    /**
     * Capture 包名
     */
    public static final String CAPTURE_PACKAGE = "com.tordenix.rum.capture.core";

    public static final String DISTRIBUTE_MODE = "distribute";
}
