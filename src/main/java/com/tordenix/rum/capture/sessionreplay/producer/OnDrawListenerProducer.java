/*
 * Captures session-replay snapshots whenever an Activity's windows draw. Registering attaches one
 * OnDrawListener to the Activity's decor view and to other visible window views. Each draw calls
 * scheduleSnapshot, which drops draws that arrive within minIntervalNanos of the last accepted one
 * and replaces any snapshot Runnable still queued. It posts a new Runnable to the main looper.
 * That Runnable captures the view tree on the main thread under a token-bucket time budget, then
 * hands the snapshot to scheduler.submitTask. The worker task turns it into records for the
 * SnapshotListener, unless recording stopped, a cleanup happened, or more than a second passed
 * since capture. Per-activity state lives in three weak-keyed maps, which unregisterListener and
 * clearAll empty.
 */
package com.tordenix.rum.capture.sessionreplay.producer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.config.SdkMetadata;
import com.tordenix.rum.android.sdk.config.SessionReplayCaptureService;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.ratelimit.TokenBucket;
import com.tordenix.rum.android.sdk.ratelimit.WindowViewsFinder;
import com.tordenix.rum.capture.sessionreplay.model.Record;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class OnDrawListenerProducer {

  private static final String TAG = "OnDrawListenerProducer";

  /** 默认最小快照间隔：100ms */
  private static final long DEFAULT_MIN_INTERVAL_NANOS = 100_000_000L;
  /**
   * Volatile because setMinIntervalMs may be called from a thread other than the main thread that
   * reads it in scheduleSnapshot.
   */
  private volatile long minIntervalNanos = DEFAULT_MIN_INTERVAL_NANOS;

  // 高频快照最大待处理数，防止处理跟不上采集导致队列积压和内存涨
  private static final int MAX_PENDING_SNAPSHOTS = 3;
  /**
   * Counts snapshots handed to scheduler.submitTask whose task has not yet finished. It goes up on
   * the main thread and down in the worker task's finally block.
   */
  private final AtomicInteger pendingCount = new AtomicInteger(0);

  // 快照在工作线程处理前允许的最长等待时间
  private static final long ONE_SECOND_NANOS = 1_000_000_000L;

  // ======================== 帧预算控制 ========================
  // 限制主线程在 View 树快照上花费的时间
   private final TokenBucket frameBudget = new TokenBucket();
   /**
    * When false, captureAndSubmit neither asks the token bucket for permission nor drains it.
    */
   private volatile boolean budgetEnabled = true;
   private final AtomicLong skippedCount = new AtomicLong(0); // 诊断计数

  private final SessionReplayCaptureService scheduler;
  private final SnapshotProducer wireframeCapturer;
  private final Handler mainHandler;

  /**
   * All three maps have weak Activity keys, so a destroyed Activity can be collected. The listener
   * and Runnable values only reach the Activity through a WeakReference, because a strong
   * reference from a value would keep its WeakHashMap key alive.
   */
  private final Map<Activity, DrawListenerEntry> activityViews;
  /**
   * These two are plain WeakHashMaps, so every access is wrapped in synchronized on the map
   * itself.
   */
  private final Map<Activity, Runnable> pendingRunnables;
  private final Map<Activity, Long> lastDrawTimes;

  private SnapshotListener listener;

  public OnDrawListenerProducer(
      SessionReplayCaptureService scheduler, SnapshotProducer wireframeCapturer) {
    this.scheduler = scheduler;
    this.wireframeCapturer = wireframeCapturer;
    // Bound to the main looper, so snapshot Runnables run on the UI thread, where the view tree is
    // read.
    this.mainHandler = new Handler(Looper.getMainLooper());

    // The map is synchronized, but compound steps such as copying the key set still lock it
    // explicitly.
    this.activityViews = Collections.synchronizedMap(new WeakHashMap<Activity, DrawListenerEntry>());
    this.pendingRunnables = new WeakHashMap<>();
    this.lastDrawTimes = new WeakHashMap<>();
  }

  public void registerListener(Activity activity) {
    if (activity == null) {
      Logger.logWarning(TAG, "Activity is null, cannot register listener");
      return;
    }
    addDrawListener(activity);
  }

  /**
   * The map entry is removed first. Then the shared listener is detached from each view that is
   * still reachable and has a live observer.
   */
  private void removeDrawListener(Activity activity) {
    final DrawListenerEntry entry;
    synchronized (activityViews) {
      entry = activityViews.remove(activity);
    }

    if (entry == null) {
      return;
    }

    for (WeakReference<View> viewRef : entry.views) {
      final View view = viewRef.get();
      if (view == null) {
        continue;
      }

      final ViewTreeObserver observer = view.getViewTreeObserver();
      // A view that has been collected, or whose observer is no longer alive, is skipped. Removing
      // from a dead ViewTreeObserver throws IllegalStateException.
      if (observer == null || !observer.isAlive()) {
        continue;
      }

      try {
        observer.removeOnDrawListener(entry.listener);
      } catch (IllegalStateException ex) {
        Logger.logWarning(TAG, "Unable to remove onDrawListener: %s", ex.getMessage());
      }
    }
  }

  public void unregisterListener(Activity activity) {
    if (activity == null) {
      return;
    }

    // Cancel pending debounce snapshot for this activity
    final Runnable pending;
    // The queued snapshot for this activity is cancelled, so it cannot capture after the activity
    // has been unregistered.
    synchronized (pendingRunnables) {
      pending = pendingRunnables.remove(activity);
    }
    if (pending != null) {
      mainHandler.removeCallbacks(pending);
    }

    synchronized (lastDrawTimes) {
      lastDrawTimes.remove(activity);
    }

    removeDrawListener(activity);

    Logger.logDebug(TAG, "Unregistered OnDrawListener for %s", activity.getClass().getSimpleName());
  }

  private void addDrawListener(Activity activity) {
    // Existing listeners are detached first, so registering or refreshing the same activity twice
    // does not stack listeners.
    removeDrawListener(activity);

    final List<View> views = collectViews(activity);
    if (views.isEmpty()) {
      return;
    }

    final WeakReference<Activity> activityRef = new WeakReference<>(activity);

    final ViewTreeObserver.OnDrawListener drawListener =
        new ViewTreeObserver.OnDrawListener() {
          @Override
          public void onDraw() {
            final Activity activity = activityRef.get();
            if (activity != null) {
              scheduleSnapshot(activity);
            }
          }
        };

    // A single listener instance is shared by every view, so removeDrawListener can detach it from
    // each view with the same reference.
    final DrawListenerEntry entry = new DrawListenerEntry(drawListener);
    for (View view : views) {
      final ViewTreeObserver observer = view.getViewTreeObserver();
      if (observer == null || !observer.isAlive()) {
        continue;
      }

      try {
        observer.addOnDrawListener(drawListener);
        entry.views.add(new WeakReference<>(view));
      } catch (IllegalStateException ex) {
        Logger.logWarning(TAG, "Unable to add onDrawListener: %s", ex.getMessage());
      }
    }

    // An entry is stored only if at least one view accepted the listener. If none did, no entry
    // exists, and refreshDrawListener then ignores the activity.
    if (!entry.views.isEmpty()) {
      synchronized (activityViews) {
        activityViews.put(activity, entry);
      }

      Logger.logDebug(TAG, "Registered OnDrawListener on %d decor view(s) for %s",
          entry.views.size(), activity.getClass().getSimpleName());

      // Kick an initial capture to avoid waiting for the first draw.
      scheduleSnapshot(activity);
    }
  }

  private void scheduleSnapshot(final Activity activity) {
    final long now = TimeSource.getNanoTime();

    final Long lastDraw;
    synchronized (lastDrawTimes) {
      lastDraw = lastDrawTimes.get(activity);
    }

    // Throttled draws are dropped, not deferred. With a 100 ms interval, draws at 0, 50 and 120 ms
    // schedule snapshots at 0 and 120 ms only.
    if (lastDraw != null) {
      final long elapsed = now - lastDraw;
      if (elapsed < minIntervalNanos) {
        return;
      }
    }

    synchronized (lastDrawTimes) {
      lastDrawTimes.put(activity, now);
    }

    // 先取消之前的回调
    final Runnable existing;
    synchronized (pendingRunnables) {
      existing = pendingRunnables.get(activity);
    }
    // Any snapshot still queued is cancelled, so at most one Runnable per activity sits in the
    // main queue.
    if (existing != null) {
      mainHandler.removeCallbacks(existing);
    }

    final WeakReference<Activity> activityRef = new WeakReference<>(activity);

    // 创建新的 Runnable（在主线程执行）
    final Runnable snapshotRunnable = new Runnable() {
      @Override
      public void run() {
        final Activity act = activityRef.get();
        if (act == null) {
          return;
        }

        // The Runnable removes its own map entry before capturing, so a later draw does not try to
        // cancel a Runnable that has already run.
        synchronized (pendingRunnables) {
          pendingRunnables.remove(act);
        }

        captureAndSubmit(act);
      }
    };

    synchronized (pendingRunnables) {
      pendingRunnables.put(activity, snapshotRunnable);
    }

    mainHandler.post(snapshotRunnable);
  }

  /**
   * 执行快照采集并提交到工作线程
   */
  private void captureAndSubmit(Activity activity) {
    // This returns before charging the budget, so stopped recording costs no budget.
    if (!scheduler.isRecording()) {
      return;
    }

    // When the bucket has no time left, this draw's capture is skipped entirely and counted for
    // diagnostics.
    if (budgetEnabled && !frameBudget.tryAcquire(TimeSource.getNanoTime())) {
      Logger.logDebug(TAG, "Snapshot skipped by main-thread time budget (total skipped=%d)",
          skippedCount.incrementAndGet());
      return;
    }

    // 直接捕获，不做 View 树变化检测
    final long startNs = TimeSource.getNanoTime();
    SnapshotProducer.SnapshotState snapshot = null;
    try {
      snapshot = wireframeCapturer.captureSnapshot(activity);
    } catch (Exception ex) {
      Logger.logError(TAG, "Failed to capture wireframes: %s", ex.getMessage());
    } finally {
      // 只计入 captureSnapshot 的耗时
      if (budgetEnabled) {
        // Only the time spent in captureSnapshot is drained, and it is drained even when the
        // capture throws.
        frameBudget.drain(System.nanoTime() - startNs);
      }
    }

    // A failed capture stops here. A successful one updates the occluded and clipped override
    // areas before the backpressure check, so the areas stay current even when this snapshot is
    // then dropped.
    if (snapshot == null) {
      return;
    }

    // 更新遮罩/裁剪区域
    scheduler.updateOverrideAreas(snapshot.occludedRects, snapshot.clippedRects);

    // 背压检查：待处理快照过多时丢弃
    if (pendingCount.get() >= MAX_PENDING_SNAPSHOTS) {
      // At most three snapshots can wait for the worker. Further ones are discarded, after
      // releasing the images they hold.
      snapshot.releasePendingImages();
      return;
    }

    // 提交到工作线程处理
    final long capturedEpoch = scheduler.getCleanupCount();
    final long captureStartTime = System.nanoTime();
    // The count is incremented before submitting. The worker's finally block decrements it on
    // every exit path.
    pendingCount.incrementAndGet();
    final SnapshotProducer.SnapshotState finalSnapshot = snapshot;
    scheduler.submitTask(
        new Runnable() {
          @Override
          public void run() {
            try {
              if (!scheduler.isRecording()) {
                finalSnapshot.releasePendingImages();
                return;
              }

              if (scheduler.getCleanupCount() != capturedEpoch) {
                finalSnapshot.releasePendingImages();
                return;
              }

              long elapsed = TimeSource.getNanoTime() - captureStartTime;
              // Example: a snapshot that waits 1.2 s in the worker queue exceeds ONE_SECOND_NANOS
              // and is released without producing records.
              if (elapsed > ONE_SECOND_NANOS) {
                finalSnapshot.releasePendingImages();
                return;
              }

              final List<Record> records = wireframeCapturer.produceRecords(finalSnapshot);
              if (!records.isEmpty()) {
                // The listener is read once into a local, so a concurrent setListener(null)
                // between the check and the call cannot cause a NullPointerException.
                final SnapshotListener currentListener = listener;
                if (currentListener != null) {
                  currentListener.onSnapshotReady(records, finalSnapshot.extra);
                }
              }
            } catch (Exception ex) {
              Logger.logError(TAG, "Failed to process snapshot: %s", ex.getMessage());
              finalSnapshot.releasePendingImages();
            } finally {
              pendingCount.decrementAndGet();
            }
          }
        });
  }

  /**
   * Works only for activities that already have an entry. It collects the window views again, so
   * windows added since registration get the listener too.
   */
  public void refreshDrawListener(Activity activity) {
    if (activity == null) {
      return;
    }

    synchronized (activityViews) {
      if (!activityViews.containsKey(activity)) {
        return;
      }
    }

    addDrawListener(activity);
  }

  public void setListener(SnapshotListener listener) {
    this.listener = listener;
  }

  /**
   * 获取被帧预算控制跳过的快照总数（诊断用）
   */
  public long getSkippedCount() {
    return skippedCount.get();
  }

  /**
   * 设置快照采集的最小间隔（毫秒）
   */
  public void setMinIntervalMs(long ms) {
    // Converts milliseconds to nanoseconds, so 250 becomes 250_000_000. Negative values are
    // ignored. 0 turns off throttling, because elapsed time is never below zero.
    if (ms >= 0) {
      this.minIntervalNanos = ms * 1_000_000L;
    }
  }

  /**
   * 设置是否启用帧预算控制
   */
  public void setBudgetEnabled(boolean enabled) {
    this.budgetEnabled = enabled;
  }

  /**
   * The decor view is always included when the window has one. Other global window views are added
   * only if they are visible, have non-zero width and height, and are not already in the list.
   */
  private List<View> collectViews(Activity activity) {
    List<View> views = new ArrayList<>();

    final View decorView;
    final Window window = activity.getWindow();
    if (window != null) {
      decorView = window.getDecorView();
    } else {
      decorView = null;
    }

    // 1. Add Activity's DecorView
    if (decorView != null) {
      views.add(decorView);
    }

    // 2. Add other visible window views
    for (View candidate : WindowViewsFinder.getGlobalWindowViews()) {
      if (candidate == null) {
        continue;
      }
      if (candidate == decorView) {
        continue;
      }
      if (containsView(views, candidate)) {
        continue;
      }
      if (candidate.getVisibility() == View.VISIBLE && candidate.getWidth() != 0 && candidate.getHeight() != 0) {
        views.add(candidate);
      }
    }

    return views;
  }

  /**
   * Compares by identity rather than equals(), matching how the decor view itself is excluded.
   */
  private static boolean containsView(List<View> views, View target) {
    for (View v : views) {
      if (v == target) {
        return true;
      }
    }
    return false;
  }

  public void clearAll() {
    // Cancel all pending snapshot tasks.
    synchronized (pendingRunnables) {
      // Runnables already running are not affected. They check scheduler.isRecording before
      // capturing.
      for (Runnable r : pendingRunnables.values()) {
        mainHandler.removeCallbacks(r);
      }
      pendingRunnables.clear();
    }

    synchronized (lastDrawTimes) {
      lastDrawTimes.clear();
    }

    // Snapshot keys first to avoid concurrent modification while removing listeners.
    final List<Activity> activities;
    synchronized (activityViews) {
      activities = new ArrayList<>(activityViews.keySet());
    }

    for (Activity activity : activities) {
      removeDrawListener(activity);
    }

    synchronized (activityViews) {
      activityViews.clear();
    }

    Logger.logInfo(TAG, "Cleaned up all OnDrawListeners");
  }

  /**
   * Pairs the shared listener with weak references to the views it was added to, so those views
   * are not kept alive.
   */
  private static final class DrawListenerEntry {
    final ViewTreeObserver.OnDrawListener listener;
    final List<WeakReference<View>> views;

    DrawListenerEntry(ViewTreeObserver.OnDrawListener listener) {
      this.listener = listener;
      this.views = new ArrayList<>();
    }
  }

  /**
   * Called from the task given to scheduler.submitTask, not from the main thread. It is called
   * only when records is non-empty.
   */
  public interface SnapshotListener {
    void onSnapshotReady(List<Record> records, SdkMetadata extra);
  }
}
