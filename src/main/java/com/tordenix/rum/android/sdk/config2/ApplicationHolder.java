/*
 * Keeps a process-wide Application reference: getApplication returns it if already set, otherwise
 * fills it once under a class lock by reflectively asking android.app.ActivityThread for the
 * current application, while setApplication overwrites it directly.
 */
package com.tordenix.rum.android.sdk.config2;

import android.app.Application;

import com.tordenix.rum.android.sdk.clock.TimeSource;

import java.lang.reflect.Method;

public class ApplicationHolder {
  public static volatile Application application;

  /**
   * Captured once from TimeSource.getNanoTime when this class is first initialized.
   */
  public static long nanoOffset = TimeSource.getNanoTime();

  public static Application getApplication() {
    if (application == null) {
      synchronized (ApplicationHolder.class) {
        // Rechecked inside the lock so racing callers run the lookup once; a null result leaves
        // the field unset and the next call retries.
        if (application == null) {
          application = findApplication();
        }
      }
    }
    return application;
  }

  // 通过反射 ActivityThread 获取当前 Application
  public static Application findApplication() {
    try {
      Class<?> activityThread = Class.forName("android.app.ActivityThread");
      Method currentActivityThread = activityThread.getMethod("currentActivityThread");
      if (currentActivityThread == null) {
        return null;
      }

      currentActivityThread.setAccessible(true);
      Object at = currentActivityThread.invoke(null);
      Method mGetApplication = at.getClass().getMethod("getApplication");
      if (mGetApplication == null) {
        return null;
      }
      return (Application) mGetApplication.invoke(at);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  public static void setApplication(Application app) {
    application = app;
  }

}
