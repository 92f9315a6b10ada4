/*
 * Returns the class of the Application that ApplicationHolder holds, or null while the holder
 * returns none.
 */
package com.tordenix.rum.android.sdk.util;

import android.app.Application;

import com.tordenix.rum.android.sdk.config2.ApplicationHolder;

/**
 * Finds the app's own Application class.
 */
public final class ClassLocator {
    private ClassLocator() {
    }

    public static Class<?> getApplicationClass() {
        Application application = ApplicationHolder.getApplication();
        // This is the runtime class, so an app's own Application subclass is returned, not
        // android.app.Application.
        return application == null ? null : application.getClass();
    }
}
