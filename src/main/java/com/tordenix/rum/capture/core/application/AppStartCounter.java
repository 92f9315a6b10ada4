/*
 * Records the app's code-start and cold-start times in one shared instance and turns them into
 * "app.start" spans sent through OtelBridge. A caller marks the code start, records the cold
 * start, then calls uploadColdStart, which reports only once both values are positive. Hot starts
 * are reported straight from the arguments to uploadHotStart.
 */
package com.tordenix.rum.capture.core.application;

import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.util.SdkUtils;

import java.util.HashMap;

public class AppStartCounter {
  public static final String TAG = "AppStartCounter";

  public static AppStartCounter getInstance() {
    return InstanceHolder.getInstance();
  }

  public void reportAppStart(String appStartType, Long appStartDuration, Boolean sampled) {
    // The session id is read once, before the attribute map is built, so the span carries the id
    // current at call time.
    String sessionId = SessionManager.sessionId;
    OtelBridge.createRecordedSpan(
        "app.start",
        new HashMap<String, Object>() {
          {
            put("timestamp", TimeSource.getCurrentTimeMillis());
            put("session.id", sessionId);
            put("event_type", "application");
            put("application.state", appStartType);
            put("application.duration", appStartDuration);
            put("rum.sampled", true);
          }
        });
  }

  public long codeStartTime = 0L;
  public long coldStartTime = 0L;

  public long getCodeStartTime() {
    return codeStartTime;
  }

  public void markCodeStartTimeNow() {
    markCodeStartTime(SdkUtils.getProcessUptimeNanos());
  }

  public void resetCodeStartTime() {
    codeStartTime = 0;
    Logger.logDebug(TAG, "resetCodeStartTimeline");
  }

  public void markCodeStartTime(long time) {
    codeStartTime = time;
    Logger.logDebug(TAG, "markCodeStartTimeLine");
  }

  public void recordColdStart(long time) {
    coldStartTime = time;
    Logger.logDebug(TAG, "coldStart: %d", time);
  }

  public void uploadColdStart() {
    if (coldStartTime > 0 && codeStartTime > 0) {
      Logger.logDebug(TAG, "coldStartUpload: %d", coldStartTime);
      // Divides by one million, so a recorded 1,500,000,000 is reported as 1500. Clearing
      // coldStartTime afterwards makes a repeat call report nothing until recordColdStart sets a
      // new positive value, while codeStartTime is kept.
      reportAppStart("cold_launch", coldStartTime / 1000 / 1000, null);
      coldStartTime = 0;
    }
  }

  public void uploadHotStart(long startTime, long endTime) {
    // endTime only gates the report; the value sent is startTime divided by one million, e.g.
    // 250,000,000 becomes 250.
    if (startTime > 0 && endTime > 0) {
      Logger.logDebug(TAG, "hotStartUpload: %d", startTime);
      reportAppStart("hot_launch", startTime / 1000 / 1000, null);
    }
  }

  private AppStartCounter() {}

  public static class InstanceHolder {

    /**
     * Built when InstanceHolder is first loaded, which happens once, so every getInstance call
     * returns this same object.
     */
    public static final AppStartCounter INSTANCE = new AppStartCounter();

    public static AppStartCounter getInstance() {
      return INSTANCE;
    }
  }
}
