/*
 * Turns a Throwable into event text. Every method returns an empty string for a null error, and
 * the extra names call the same three methods.
 */
package com.tordenix.rum.android.sdk.util;

import android.util.Log;

/**
 * Text of a Throwable for events: its stack, its message and a one-line description.
 */
public final class ErrorUtil {
    private ErrorUtil() {
    }

    public static String getStackTrace(Throwable error) {
        return error == null ? "" : Log.getStackTraceString(error);
    }

    public static String getErrorStack(Throwable error) {
        return getStackTrace(error);
    }

    public static String getStackTraceString(Throwable error) {
        return getStackTrace(error);
    }

    public static String getMessage(Throwable error) {
        if (error == null) {
            return "";
        }
        String message = error.getMessage();
        // Falls back to the class name, so an error without a message still gets text. For
        // example, new IllegalStateException() gives "java.lang.IllegalStateException".
        return message == null ? error.getClass().getName() : message;
    }

    public static String getErrorMessage(Throwable error) {
        return getMessage(error);
    }

    public static String getExceptionDescription(Throwable error) {
        // toString gives the class name plus ": message" when a message exists.
        return error == null ? "" : error.toString();
    }
}
