/*
 * Turns an activity's view hierarchy into session-replay records: full snapshots, diff-based
 * incremental snapshots, or an opening Meta, Focus and Full sequence. Direct produce and build
 * methods read the view tree and update the cache in one call. The two-phase path is
 * captureSnapshot, which reads the tree and gathers images without encoding them, followed by
 * produceRecords, which encodes those images, compares against the cache and chooses a record
 * kind. One SnapshotCache, switched per activity with setCurrentActivity, holds the baseline tree.
 * Throttle timestamps, viewport size and last screen name persist between calls and decide what
 * the next call emits.
 */
package com.tordenix.rum.capture.sessionreplay.producer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.config.SdkMetadata;
import com.tordenix.rum.android.sdk.config.SessionReplayCaptureService;
import com.tordenix.rum.android.sdk.diff.ViewTreeDiffer;
import com.tordenix.rum.android.sdk.resource2.DrawableSnapshot;
import com.tordenix.rum.android.sdk.resource2.ImageEncoder;
import com.tordenix.rum.android.sdk.resource2.ImageResource;
import com.tordenix.rum.android.sdk.settings.SdkSettings;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.ratelimit.WindowViewsFinder;
import com.tordenix.rum.android.sdk.snapshot.SnapshotCache;
import com.tordenix.rum.capture.sessionreplay.mapper.WireframeMapper;
import com.tordenix.rum.capture.sessionreplay.model.FocusRecord;
import com.tordenix.rum.capture.sessionreplay.model.FullSnapshotRecord;
import com.tordenix.rum.capture.sessionreplay.model.IncrementalSnapshotRecord;
import com.tordenix.rum.capture.sessionreplay.model.MetaRecord;
import com.tordenix.rum.capture.sessionreplay.model.Record;
import com.tordenix.rum.capture.sessionreplay.model.ViewportResizeRecord;
import com.tordenix.rum.capture.sessionreplay.model.Wireframe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Facade for snapshot production.
 *
 * <p>Encapsulates {@link WireframeMapper} (traversal), {@link ViewTreeDiffer} (diff)
 * and {@link SnapshotCache} (state) behind a single entry point.
 *
 * <p>Also provides incremental/full snapshot scheduling.
 */
public class SnapshotProducer {

    /**
     * Tag for every Logger call here; the two interval constants below are nanosecond amounts
     * compared against System or TimeSource nano times, 100 ms and 3 s respectively.
     */
    public static final String TAG = "SnapshotProducer";
    /** Minimum interval between throttled snapshots (100ms) */
    public static final long MIN_INCREMENTAL_INTERVAL_NANOS = 100_000_000L;
    /** Timed full snapshot interval (3000ms) */
    public static final long TIMED_SNAPSHOT_INTERVAL_NANOS = 3_000_000_000L;

    /**
     * Viewport size in DP (dp-equivalent units).
     * This is the viewport dimensions in density-independent pixels,
     * not raw device pixels.
     */
    public static class ViewportSize {
        /**
         * Width and height come from toDp, so either is 0 when the measured pixel size was not
         * positive.
         */
        public final int width;
        public final int height;

        public ViewportSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Snapshot state for offline preparation.
     * Contains all necessary information to produce incremental snapshots without touching view tree.
     */
    public static class SnapshotState {
        /**
         * Built by activityKey, so it names the same cache entry that produceRecords reads and
         * overwrites; the hash part is in hex.
         */
        public final String key;                   // "ActivityName@hashCode"
        public final int width;                    // dp
        public final int height;                   // dp
        /**
         * Wireframes of the activity's content view, followed by those of every other visible
         * window found at capture time.
         */
        public final List<Wireframe> wireframes;           // Collected nodes
        /**
         * Each entry carries a drawable, a name and a sessionNode; encodePendingImages fills the
         * node fields, and releasePendingImages calls release on each entry.
         */
        public final List<DrawableSnapshot> pendingImages; // Images to encode
        /**
         * Both rect lists are the accumulators handed to wireframeMapper.mapView during capture.
         */
        public final List<android.graphics.Rect> occludedRects; // Occluded areas
        public final List<android.graphics.Rect> clippedRects;  // Clipped areas
        /**
         * Metadata created during capture; produceRecords reads its viewId and falls back to
         * SdkSettings.getViewId only when this is null.
         */
        public final SdkMetadata extra;

        public SnapshotState(String key, int width, int height,
                      List<Wireframe> wireframes,
                      List<DrawableSnapshot> pendingImages,
                      List<android.graphics.Rect> occludedRects,
                      List<android.graphics.Rect> clippedRects,
                      SdkMetadata extra) {
            this.key = key;
            this.width = width;
            this.height = height;
            this.wireframes = wireframes;
            this.pendingImages = pendingImages;
            this.occludedRects = occludedRects;
            this.clippedRects = clippedRects;
            this.extra = extra;
        }

        /**
         * Leaves extra null, so the screen identifier will be read from SdkSettings when
         * produceRecords runs rather than at capture.
         */
        public SnapshotState(String key, int width, int height,
                      List<Wireframe> wireframes,
                      List<DrawableSnapshot> pendingImages,
                      List<android.graphics.Rect> occludedRects,
                      List<android.graphics.Rect> clippedRects) {
            this(key, width, height, wireframes, pendingImages, occludedRects, clippedRects, null);
        }

        /**
         * Release all pending images.
         */
        public void releasePendingImages() {
            // A null list is tolerated and makes this a no-op.
            if (pendingImages != null) {
                for (DrawableSnapshot pi : pendingImages) {
                    pi.release();
                }
            }
        }
    }


    /**
     * Built from config in the constructor; its image encoder is the one used by getImageStore and
     * encodePendingImages.
     */
    public final WireframeMapper wireframeMapper;
    /**
     * Holds the previous wireframe list per activity key; callers here always call
     * setCurrentActivity before getSnapshot, saveSnapshot or hasSnapshot so those act on the right
     * entry.
     */
    public final SnapshotCache cache;
    public final SessionReplayCaptureService config;
    /**
     * Nano time of the last throttled, unthrottled or incremental snapshot, 0 meaning none yet,
     * which skips the 100 ms check. Full and incremental builds share it, so a full snapshot also
     * suppresses an incremental one made within 100 ms.
     */
    public long lastSnapshotTime = 0;
    /**
     * Set only by produceRecords when it emits a full snapshot; while it is 0 no timed snapshot
     * can fire.
     */
    public long lastTimedSnapshotTime = 0;
    /** Last known viewport width in dp, used to detect viewport changes */
    public int viewportWidth = 0;
    /** Last known viewport height in dp */
    public int viewportHeight = 0;

    /** Last observed identifier from the SDK metadata, used to detect transitions */
    public String lastScreenName = null;

    /**
     * Checked only by produceIncrementalSnapshot; produceRecords builds incremental records
     * regardless of this flag.
     */
    public boolean incrementalEnabled = true;

    public SnapshotProducer(SessionReplayCaptureService config) {
        this.config = config;
        this.wireframeMapper = new WireframeMapper(config);
        this.cache = new SnapshotCache();
    }

    /**
     * Passes throttle=true, so this returns null when called within 100 ms of the previous
     * snapshot.
     */
    public FullSnapshotRecord buildFullSnapshot(Activity activity, long timestamp) {
        return buildThrottledSnapshot(activity, timestamp, true);
    }

    /**
     * Remove a specific activity from the cache.
     */
    public void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Same key formula as captureSnapshot, so this drops the baseline produceRecords would
        // diff against for this activity.
        String key = activityKey(activity);
        cache.clearSnapshot(key);
    }

    /**
     * Get the cache key for an activity.
     */
    public final String activityKey(Activity activity) {
        // Class name plus hashCode in hex, so two instances of one class get distinct keys as long
        // as their hash codes differ.
        return activity.getClass().getName() + "@" + Integer.toHexString(activity.hashCode());
    }

    /**
     * Check if cache has snapshot for the activity.
     */
    public boolean hasCachedSnapshot(Activity activity) {
        if (activity == null) {
            return false;
        }
        String key = activityKey(activity);
        // Side effect: the cache's current activity switches to this one, and later cache calls
        // without their own setCurrentActivity target it.
        cache.setCurrentActivity(key);
        return cache.hasSnapshot();
    }

    /**
     * Prepare the snapshot cache for an activity.
     */
    public void prepareSnapshotCache(Activity activity) {
        if (activity == null) {
            Logger.logWarning(TAG, "Activity is null, cannot prepare snapshot cache");
            return;
        }
        
        String key = activityKey(activity);
        // The current activity is switched before the early returns below, so it changes even when
        // nothing gets saved.
        cache.setCurrentActivity(key);
        
        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView == null) {
            Logger.logWarning(TAG, "Content view is null, cannot prepare snapshot cache");
            return;
        }
        
        // Check if view is laid out (has valid dimensions)
        int width = contentView.getWidth();
        int height = contentView.getHeight();
        // A zero dimension means the view has not been laid out; the existing cache entry is then
        // left untouched.
        if (width == 0 || height == 0) {
            Logger.logWarning(TAG, "View not laid out yet (width=%d, height=%d), skipping snapshot cache preparation", 
                    width, height);
            return;
        }
        
        // Collect wireframes and save to cache
        List<Wireframe> wireframes = collectWireframes(activity, contentView);
        // This list becomes the baseline the next produceIncrementalSnapshot call diffs against.
        cache.saveSnapshot(wireframes);
        
        Logger.logDebug(TAG, "Prepared snapshot cache for activity %s: %d wireframes", 
                activity.getClass().getSimpleName(), wireframes.size());
    }

    public FullSnapshotRecord produceFullSnapshot(Activity activity) {
        // Wall-clock milliseconds for the record, while throttling uses nano time.
        long timestamp = TimeSource.getCurrentTimeMillis();
        return buildFullSnapshot(activity, timestamp);
    }

    public IncrementalSnapshotRecord produceIncrementalSnapshot(Activity activity) {
        if (activity == null) {
            Logger.logWarning(TAG, "Activity is null, cannot produce incremental snapshot");
            return null;
        }
        
        // Returns before touching the cache or the throttle time, so disabling has no side
        // effects.
        if (!incrementalEnabled) {
            Logger.logDebug(TAG, "Incremental snapshot is disabled");
            return null;
        }

        String key = activityKey(activity);
        cache.setCurrentActivity(key);

        List<Wireframe> previousWireframes = cache.getSnapshot();
        // An empty cached list counts as no baseline; a full snapshot or prepareSnapshotCache must
        // run first.
        if (previousWireframes.isEmpty()) {
            Logger.logDebug(TAG, "No cached snapshot for activity %s, cannot produce incremental snapshot",
                activity.getClass().getSimpleName());
            return null;
        }

        // Example: last snapshot at 1_000_000_000 ns and now at 1_050_000_000 ns gives 50 ms,
        // under 100 ms, so null. The time is stored before the view lookup and diff, so a call
        // that finds no change still restarts the 100 ms window.
        long nowNanos = TimeSource.getNanoTime();
        if (lastSnapshotTime > 0
                && nowNanos - lastSnapshotTime < MIN_INCREMENTAL_INTERVAL_NANOS) {
            return null;
        }
        lastSnapshotTime = nowNanos;

        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView == null) {
            Logger.logWarning(TAG, "Content view is null");
            return null;
        }

        List<Wireframe> currentWireframes = collectWireframes(activity, contentView);
        IncrementalSnapshotRecord.IncrementalData incrementalData = ViewTreeDiffer.diff(previousWireframes, currentWireframes);

        // With no adds, removes or updates the call returns null and leaves the cached baseline as
        // it was.
        if (incrementalData.getAdds().isEmpty()
                && incrementalData.getRemoves().isEmpty()
                && incrementalData.getUpdates().isEmpty()) {
            return null;
        }

        // Saved only after a non-empty diff, making the current tree the baseline for the next
        // diff.
        cache.saveSnapshot(currentWireframes);
        long timestamp = TimeSource.getCurrentTimeMillis();

        Logger.logDebug(TAG, "Produced incremental snapshot: adds=%d, removes=%d, updates=%d, activity=%s",
            incrementalData.getAdds().size(), incrementalData.getRemoves().size(),
            incrementalData.getUpdates().size(), activity.getClass().getSimpleName());

        return new IncrementalSnapshotRecord(timestamp, incrementalData);
    }

    /**
     * Produce initial records for new view (Meta + FullSnapshot).
     */
    public List<Record> produceInitialRecords(Activity activity) {
        List<Record> records = new ArrayList<>();

        // On any early exit the caller gets an empty list rather than null.
        if (activity == null) {
            Logger.logWarning(TAG, "Activity is null, cannot produce initial records");
            return records;
        }

        String key = activityKey(activity);
        cache.setCurrentActivity(key);

        long timestamp = TimeSource.getCurrentTimeMillis();
        View decorView = activity.getWindow().getDecorView();
        // Viewport size is computed from window metrics before the layout check, but only used if
        // the decor view passes it.
        ViewportSize viewportSize = computeViewportSize(activity, decorView);
        int viewportWidth = viewportSize.width;
        int viewportHeight = viewportSize.height;

        // This layout check looks at the decor view, unlike prepareSnapshotCache, which checks the
        // content view.
        if (decorView.getWidth() == 0 || decorView.getHeight() == 0) {
            Logger.logWarning(TAG, "View not laid out yet (width=%d, height=%d), skipping initial records",
                decorView.getWidth(), decorView.getHeight());
            return records;
        }

        // Meta record
        records.add(new MetaRecord(timestamp, viewportWidth, viewportHeight));
        Logger.logDebug(TAG, "Produced MetaRecord: width=%d, height=%d", viewportWidth, viewportHeight);

        // Full snapshot (bypass throttle for initial)
        FullSnapshotRecord fullSnapshot = buildThrottledSnapshot(activity, timestamp, false);
        // With throttling off, null here only means the content view was missing.
        if (fullSnapshot != null) {
            records.add(fullSnapshot);
        }

        return records;
    }

    /**
     * Build and save a full snapshot, optionally bypassing throttle.
     */
    public final FullSnapshotRecord buildThrottledSnapshot(Activity activity, long timestamp, boolean throttle) {
        if (activity == null) {
            Logger.logWarning(TAG, "Activity is null, cannot produce snapshot");
            return null;
        }

        // Same 100 ms rule as produceIncrementalSnapshot; on success the current nano time becomes
        // the new reference.
        if (throttle) {
            long nowNanos = TimeSource.getNanoTime();
            if (lastSnapshotTime > 0
                    && nowNanos - lastSnapshotTime < MIN_INCREMENTAL_INTERVAL_NANOS) {
                return null;
            }
            lastSnapshotTime = nowNanos;
        } else {
            // The unthrottled path still records its time so the next throttled or incremental
            // call measures from here.
            lastSnapshotTime = TimeSource.getNanoTime();
        }

        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView == null) {
            Logger.logWarning(TAG, "Content view is null");
            return null;
        }

        List<Wireframe> wireframes = collectWireframes(activity, contentView);
        // Saved before returning so later incremental calls diff against this full snapshot.
        cache.saveSnapshot(wireframes);

        Logger.logDebug(TAG, "Produced full snapshot: %d wireframes, activity=%s",
                wireframes.size(), activity.getClass().getSimpleName());

        return new FullSnapshotRecord(timestamp, wireframes);
    }

    /**
     * Resolve the window background color, trying the view's context before the activity.
     */
    public final Integer resolveActivityColor(Activity activity, View window) {
        // Try the view's context first
        Integer theme = resolveWindowBackgroundColor(window != null ? window.getContext() : null);
        // A color resolved from the window's own context wins; the activity's theme is consulted
        // only when that yields null.
        if (theme != null) {
            return theme;
        }

        // Fallback: try activity context
        return resolveWindowBackgroundColor(activity);
    }

    /**
     * Get the image store from the wireframe mapper.
     */
    public ImageEncoder getImageStore() {
        return wireframeMapper.getImageEncoder();
    }

    /**
     * Collect wireframes from an activity's view hierarchy.
     */
    public final List<Wireframe> collectWireframes(Activity activity, View contentView) {
        // Passes null for all three output lists, so callers receive wireframes without collected
        // images or rects.
        return collectWireframesWithImages(activity, contentView, null, null, null);
    }

    /**
     * Compute viewport size in dp (dp-equivalent units).
     */
    public ViewportSize computeViewportSize(Activity activity, View decorView) {
        // Density is resolved first so both dimensions are divided by the same factor.
        float density = resolveDensity(activity, decorView);

        int deviceWidth = 0;
        int deviceHeight = 0;
        // Without an activity there is no WindowManager and the size falls back to the decor view
        // below.
        WindowManager wm = activity != null ? (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE) : null;
        if (wm != null) {
            // API 30 and later use the current window bounds; older versions use the default
            // display's size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Rect bounds = wm.getCurrentWindowMetrics().getBounds();
                deviceWidth = bounds.right - bounds.left;
                deviceHeight = bounds.bottom - bounds.top;
            } else {
                Point size = new Point();
                wm.getDefaultDisplay().getSize(size);
                deviceWidth = size.x;
                deviceHeight = size.y;
            }
        }
        // Falls back to the decor view when either dimension is not positive; if that is also 0
        // the result is 0.
        if (deviceWidth <= 0 || deviceHeight <= 0) {
            if (decorView != null) {
                deviceWidth = decorView.getWidth();
                deviceHeight = decorView.getHeight();
            }
        }
        // Example: 1080x2400 px at density 2.75 gives 392.7 and 872.7, rounded to 393x873 dp.
        return new ViewportSize(toDp(deviceWidth, density), toDp(deviceHeight, density));
    }

    public void removeCacheEntry(String key) {
        // A null key is ignored instead of being passed to the cache.
        if (key == null) {
            return;
        }
        cache.clearSnapshot(key);
    }

    public void clearCache() {
        // Drops every activity's baseline, so the next produceRecords call for any activity starts
        // as a new view.
        cache.clearAll();
    }

    public void setIncrementalEnabled(boolean enabled) {
        this.incrementalEnabled = enabled;
        Logger.logDebug(TAG, "Incremental snapshot: %s", enabled ? "enabled" : "disabled");
    }


    /**
     * Capture phase: traverse view tree, collect wireframes and images, return offline state.
     *
     * @param activity the activity to capture
     */
    public SnapshotState captureSnapshot(Activity activity) {
        // Returns null rather than an empty state; produceRecords turns a null state into an empty
        // list.
        if (activity == null) {
            return null;
        }

        // Capture wireframes + images (touches view tree, must run on main thread)
        String key = activityKey(activity);
        View decorView = activity.getWindow().getDecorView();

        int width = decorView.getWidth();
        int height = decorView.getHeight();
        // A zero dimension means the decor view is not laid out; nothing is captured and no images
        // are gathered.
        if (width == 0 || height == 0) {
            return null;
        }

        View contentView = decorView.findViewById(android.R.id.content);
        if (contentView == null) {
            Logger.logWarning(TAG, "Content view is null");
            return null;
        }

        // Viewport uses window metrics converted to dp, not the decor view's pixel size checked
        // above.
        ViewportSize viewportSize = computeViewportSize(activity, decorView);
        int vw = viewportSize.width;
        int vh = viewportSize.height;

        // Collect wireframes and images for this capture (local accumulators)
        List<DrawableSnapshot> localPendingImages = new ArrayList<>();
        List<android.graphics.Rect> localOccludedRects = new ArrayList<>();
        List<android.graphics.Rect> localClippedRects = new ArrayList<>();
        List<Wireframe> wireframes = collectWireframesWithImages(activity, contentView, localPendingImages, localOccludedRects, localClippedRects);

        // Append the wireframes of the other visible windows after the activity's own
        for (View windowView : WindowViewsFinder.getGlobalWindowViews()) {
            // The activity's own decor view is skipped because its content view was already mapped
            // above.
            if (windowView == null || windowView == decorView) {
                continue;
            }
            // Hidden or unmeasured windows are skipped; each remaining window also gets the
            // activity's background color applied via collectWireframesWithImages.
            if (windowView.getVisibility() != View.VISIBLE
                    || windowView.getWidth() == 0
                    || windowView.getHeight() == 0) {
                continue;
            }
            wireframes.addAll(collectWireframesWithImages(
                    activity, windowView, localPendingImages, localOccludedRects, localClippedRects));
        }

        // Collect SDK metadata
        SdkMetadata extra = SdkMetadata.create();

        return new SnapshotState(key, vw, vh, wireframes, localPendingImages, localOccludedRects, localClippedRects, extra);
    }


    /**
     * Build records from captured snapshot state.
     *
     * @param state the snapshot state from captureSnapshot
     * @return list of records (Meta + FullSnapshot, or IncrementalSnapshot)
     */
    public List<Record> produceRecords(SnapshotState state) {
        if (state == null) {
            return Collections.emptyList();
        }

        // Encode the images collected during capture
        encodePendingImages(state.pendingImages);

        // Switching to the state's key makes getSnapshot return this activity's previous tree,
        // empty when there is none.
        cache.setCurrentActivity(state.key);
        List<Wireframe> previousWireframes = cache.getSnapshot();

        long timestamp = TimeSource.getCurrentTimeMillis();
        // Compared only with lastTimedSnapshotTime, which only this method sets from the same
        // clock.
        long nowNanos = System.nanoTime();

        List<Record> records = new ArrayList<>();

        // Detect a transition by comparing the current identifier with the last observed one.
        // Falls back to cache-based detection when it is unavailable.
        SdkMetadata extra = state.extra;
        // Uses the identifier captured with the state when available, otherwise the one from
        // SdkSettings at this moment.
        String currentScreen = extra != null ? extra.viewId : SdkSettings.getViewId();
        // A change needs both names present and different: last "A" and current "B" counts, while
        // the first observation, with last null, never does.
        boolean activityChanged = currentScreen != null
                && lastScreenName != null
                && !currentScreen.equals(lastScreenName);
        // A null identifier does not clear the last name, so later calls still compare against the
        // last known one.
        if (currentScreen != null) {
            lastScreenName = currentScreen;
        }
        // Branch order is new view, then viewport change, then timed full snapshot, then
        // incremental; each later flag excludes the earlier ones.
        boolean isNewView = previousWireframes.isEmpty() || activityChanged;
        // Compared with the size stored at the last Meta record, e.g. 393x873 becoming 873x393
        // after rotation.
        boolean viewportChanged = !isNewView
                && (state.width != viewportWidth || state.height != viewportHeight);
        // Example: last full snapshot at 10.0 s and now 13.2 s gives 3.2 s, at least 3 s, so a
        // full snapshot replaces the diff.
        boolean timedSnapshotDue = !isNewView
                && !viewportChanged
                && lastTimedSnapshotTime > 0
                && (nowNanos - lastTimedSnapshotTime) >= TIMED_SNAPSHOT_INTERVAL_NANOS;

        if (isNewView) {
            // New Activity / first snapshot -> Meta + Focus + FullSnapshot
            records.add(new MetaRecord(timestamp, state.width, state.height));
            records.add(new FocusRecord(timestamp, 0L, true));
            records.add(new FullSnapshotRecord(timestamp, state.wireframes));
            // Every branch that emits records saves the new tree, so the next call diffs against
            // what was just sent.
            cache.saveSnapshot(state.wireframes);
            // Resets the timed interval and stores the viewport so later calls compare against
            // this Meta record.
            lastTimedSnapshotTime = nowNanos;
            viewportWidth = state.width;
            viewportHeight = state.height;
            Logger.logDebug(TAG, "New view records (Meta+Focus+Full, %d wireframes) for %s", state.wireframes.size(), state.key);
        } else if (viewportChanged) {
            // A resize emits Meta and ViewportResize with the new size, then a full snapshot of
            // the current tree.
            records.add(new MetaRecord(timestamp, state.width, state.height));
            records.add(new ViewportResizeRecord(timestamp, state.width, state.height));
            records.add(new FullSnapshotRecord(timestamp, state.wireframes));
            cache.saveSnapshot(state.wireframes);
            lastTimedSnapshotTime = nowNanos;
            viewportWidth = state.width;
            viewportHeight = state.height;
            Logger.logDebug(TAG, "Viewport changed -> Meta+Resize+Full (%dx%d) for %s", state.width, state.height, state.key);
        } else if (timedSnapshotDue) {
            // Timed branch leaves the viewport fields alone because they already match this state.
            records.add(new FullSnapshotRecord(timestamp, state.wireframes));
            cache.saveSnapshot(state.wireframes);
            lastTimedSnapshotTime = nowNanos;
            Logger.logDebug(TAG, "Timed full snapshot for %s", state.key);
        } else {
            // Incremental snapshot -> IncrementalSnapshot
            IncrementalSnapshotRecord.IncrementalData incrementalData =
                ViewTreeDiffer.diff(previousWireframes, state.wireframes);
            // With nothing changed, an empty immutable list is returned and the cache and timers
            // stay as they were.
            if (incrementalData.getAdds().isEmpty()
                && incrementalData.getRemoves().isEmpty()
                && incrementalData.getUpdates().isEmpty()) {
                return Collections.emptyList();
            }
            records.add(new IncrementalSnapshotRecord(timestamp, incrementalData));
            cache.saveSnapshot(state.wireframes);
            Logger.logDebug(TAG, "Produced incremental snapshot: adds=%d, removes=%d, updates=%d, activity=%s",
                incrementalData.getAdds().size(), incrementalData.getRemoves().size(),
                incrementalData.getUpdates().size(), state.key);
        }

        return records;
    }

    /**
     * No-op hook receiving a snapshot timestamp.
     */
    public void onSnapshotTimestamp(long timestamp) {
    }

    /**
     * Encode pending images into ImageResources.
     *
     * @param pendingImages list of pending image snapshots with populated SessionNode references
     */
    public final void encodePendingImages(List<DrawableSnapshot> pendingImages) {
        // Null or empty input does nothing, which also covers states built without images.
        if (pendingImages == null || pendingImages.isEmpty()) {
            return;
        }
        // The same encoder instance the mapper holds, as exposed by getImageStore.
        ImageEncoder imageEncoder = wireframeMapper.getImageEncoder();
        for (DrawableSnapshot drawable : pendingImages) {
            try {
                // Each image is encoded on its own; a null result or an exception marks only that
                // node empty and the loop continues.
                ImageResource imageResource = imageEncoder.encodeDrawable(drawable.drawable, drawable.name);
                if (imageResource != null) {
                    // On success the node is marked non-empty and takes the resource's identifier
                    // and mime type.
                    drawable.sessionNode.setEmpty(false);
                    drawable.sessionNode.setResourceId(imageResource.getIdentifier());
                    drawable.sessionNode.setMimeType(imageResource.getMimeType());
                } else {
                    // Encoding failed: degrade to placeholder
                    drawable.sessionNode.setEmpty(true);
                }
            } catch (Exception e) {
                // Encoding failed: degrade to placeholder
                drawable.sessionNode.setEmpty(true);
                Logger.logError(TAG, "Failed to encode pending image %s: %s",
                    drawable.name, e.getMessage());
            }
        }
    }

    /**
     * Collect wireframes and collect pending images for deferred encoding.
     *
     * @param activity the activity
     * @param contentView the content view
     * @param pendingImages output list to collect pending images
     * @param occludedRects output list to collect occluded areas
     * @param clippedRects output list to collect clipped areas
     * @return list of wireframes
     */
    public final List<Wireframe> collectWireframesWithImages(
            Activity activity,
            View contentView,
            List<DrawableSnapshot> pendingImages,
            List<android.graphics.Rect> occludedRects,
            List<android.graphics.Rect> clippedRects) {

        // The three accumulators are passed straight to mapView; collectWireframes passes nulls
        // here.
        List<Wireframe> wireframes = wireframeMapper.mapView(contentView, pendingImages, occludedRects, clippedRects);

        // Apply the window background color
        Integer theme = resolveActivityColor(activity, contentView);
        if (theme != null) {
            // Only a plain color background leads to ensureBackgroundWireframe; drawable
            // backgrounds add nothing here.
            wireframeMapper.ensureBackgroundWireframe(contentView, wireframes, theme);
        }

        return wireframes;
    }

    /**
     * Try to resolve the theme's window background color from the given context.
     * Returns null if the background is not a plain color.
     */
    public final Integer resolveWindowBackgroundColor(Context context) {
        if (context == null || context.getTheme() == null) {
            return null;
        }

        android.util.TypedValue tv = new android.util.TypedValue();
        // resolveRefs=true follows attribute references, so tv holds the final value or the lookup
        // fails.
        if (!context.getTheme().resolveAttribute(android.R.attr.windowBackground, tv, true)) {
            return null;
        }

        // Only handle color types, ignore drawable/gradient backgrounds
        if (tv.type >= android.util.TypedValue.TYPE_FIRST_COLOR_INT
            && tv.type <= android.util.TypedValue.TYPE_LAST_COLOR_INT) {
            return tv.data;
        }

        return null;
    }

    /**
     * Activity resources are preferred over the decor view's, and 1.0 is used when neither exists.
     */
    public static float resolveDensity(Activity activity, View decorView) {
        float density = 1.0f;
        if (activity != null && activity.getResources() != null) {
            density = activity.getResources().getDisplayMetrics().density;
        } else if (decorView != null && decorView.getResources() != null) {
            density = decorView.getResources().getDisplayMetrics().density;
        }
        // The negated comparison also catches NaN, not just zero or negative density.
        if (!(density > 0)) {
            density = 1.0f;
        }
        return density;
    }

    public static int toDp(int px, float density) {
        // Non-positive pixel sizes map to 0; otherwise Math.round rounds halves up, e.g. 1081 px
        // at density 2.0 gives 540.5, then 541 dp.
        if (px <= 0) {
            return 0;
        }
        return Math.round(px / density);
    }
}
