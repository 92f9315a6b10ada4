/*
 * Runs the registered performance collectors on a daemon Timer and keeps the latest sample.
 * onInstall calls startCapture, which schedules one onReady pass over the collectors right away.
 * It also schedules a repeating task that, after 100 ms and then every 30 s, builds a new
 * SampleState, lets each collector fill it through onEvent, and publishes it to both the snapshot
 * field and ReporterHolder.sampleState. onUninstall cancels the timer under the same lock that
 * guards its creation and clears snapshot, so getSnapshot returns null until a later run.
 */
package com.tordenix.rum.android.sdk.performance;

import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.config2.PerformanceCollector;
import com.tordenix.rum.android.sdk.event.SampleState;
import com.tordenix.rum.android.sdk.holder.ReporterHolder;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PerformanceCapture extends BaseCaptureService {

    public static final String TAG = "PerformanceCapture";
    public static final long INITIAL_DELAY_MS = 100;
    /**
     * 30 * 1000 = 30000 ms between runs; Timer.schedule with a period measures each gap from the
     * previous run's actual start.
     */
    public static final long PERIOD_MS = 30 * 1000;
    public static PerformanceCapture instance;

    public final List<PerformanceCollector> collectors;
    public final Object lock = new Object();
    /**
     * A cancelled Timer cannot take new tasks, so onUninstall sets this to null and the next
     * startCapture creates a fresh one.
     */
    public volatile Timer timer = null;
    /**
     * Written and read only inside the sampling task, on the timer thread.
     */
    public long lastSnapshotTime = 0;
    /**
     * Replaced as a whole on each run; volatile so that getSnapshot callers on other threads see
     * the newest reference.
     */
    public volatile SampleState snapshot;

    public PerformanceCapture(Options options, OtelBridge otelBridge) {
        super(options, otelBridge);
        this.collectors = new ArrayList<PerformanceCollector>();
        // With these two entries the empty check in startCapture passes, and each run publishes a
        // SampleState that no collector changes.
        this.collectors.add(new NoopCollector());
        this.collectors.add(new NoopCollector());
    }

    @Override
    public String captureName() {
        return "perf";
    }

    @Override
    public String captureType() {
        return "perf";
    }

    @Override
    public void onInstall(CaptureConfig config) {
        Logger.logVerbose(TAG, "start install");
        startCapture();
        Logger.logVerbose(TAG, "end install");
    }

    @Override
    public void onUninstall(CaptureConfig config) {
        Logger.logVerbose(TAG, "start uninstall");
        synchronized (lock) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        snapshot = null;
        Logger.logVerbose(TAG, "end uninstall");
    }

    public SampleState getSnapshot() {
        return snapshot;
    }

    public static PerformanceCapture create(Options options, OtelBridge otelBridge) {
        return new PerformanceCapture(options, otelBridge);
    }

    public final void startCapture() {
        if (collectors.isEmpty()) {
            Logger.logWarning(TAG, "Performance collector is empty.");
            return;
        }
        synchronized (lock) {
            if (timer == null) {
                // A daemon thread, so a pending timer does not keep the process alive.
                timer = new Timer(true);
            }
            // Delay 0 on the same single timer thread, so this onReady pass finishes before the
            // first sample at INITIAL_DELAY_MS.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    for (PerformanceCollector collector : collectors) {
                        collector.onReady();
                    }
                }
            }, 0);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    // Skips a run that starts less than 10 ms after the previous one; with runs at
                    // 100 and 30100 ms, both pass.
                    if (now - lastSnapshotTime < 10L) {
                        return;
                    }
                    lastSnapshotTime = now;
                    SampleState result = new SampleState();
                    for (PerformanceCollector collector : collectors) {
                        collector.onEvent(result);
                    }
                    // The sample is published only after every collector has filled it, so readers
                    // never see it half-built.
                    snapshot = result;
                    ReporterHolder.sampleState = result;
                }
            };
            timer.schedule(task, INITIAL_DELAY_MS, PERIOD_MS);
        }
    }
}
