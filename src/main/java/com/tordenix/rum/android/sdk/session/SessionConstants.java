/*
 * Groups string constants used by the session package and a compile-time debug flag that is set to
 * false.
 */
package com.tordenix.rum.android.sdk.session;

public final class SessionConstants {

    public static final String DISTRIBUTE_MODE = "distribute";
    public static final String SESSION_PREFS = "com.tordenix.rum.session";
    public static final boolean DEBUG = false;
}
