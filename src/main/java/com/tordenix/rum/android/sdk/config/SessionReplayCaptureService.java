package com.tordenix.rum.android.sdk.config;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.tordenix.rum.R;
import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.compat.AndroidXChecker;
import com.tordenix.rum.android.sdk.resource2.ImageEncoder;
import com.tordenix.rum.android.sdk.resource2.ResourceHashStore;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.ratelimit.NoOpWindowCallback;
import com.tordenix.rum.android.sdk.ratelimit.WindowCallbackInterceptor;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.sessionreplay.SessionReplayUploader;
import com.tordenix.rum.android.sdk.storage.RecordStorageManager;
import com.tordenix.rum.capture.sessionreplay.model.Record;
import com.tordenix.rum.capture.sessionreplay.model.ViewEndRecord;
import com.tordenix.rum.capture.sessionreplay.privacy.ImagePrivacy;
import com.tordenix.rum.capture.sessionreplay.privacy.SessionReplayConfiguration;
import com.tordenix.rum.capture.sessionreplay.privacy.TextAndInputPrivacy;
import com.tordenix.rum.capture.sessionreplay.privacy.TouchPrivacy;
import com.tordenix.rum.capture.sessionreplay.privacy.TouchPrivacyManager;
import com.tordenix.rum.capture.sessionreplay.producer.OnDrawListenerProducer;
import com.tordenix.rum.capture.sessionreplay.producer.SnapshotProducer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * SessionReplay core service.
 * 
 * Responsibility:
 * - Manage Activity lifecycle listening
 * - Drive the producers that generate records
 * - Save records to local file cache
 * - Hand finished record files to the uploader
 * - Trigger mutation tracking when Activity state changes
 */
public class SessionReplayCaptureService implements Application.ActivityLifecycleCallbacks {
    
    public static final String TAG = "SessionReplayCaptureService";
    
    // Instance management
    public static volatile SessionReplayCaptureService instance;
    
    public Application application;
    public volatile SessionReplayConfiguration configuration;
    public RecordStorageManager storageManager;
    
    // Resource uploader
    public SessionReplayUploader uploader;
    
    // Internal lifecycle helpers
    public SnapshotProducer recordProducer;  // Record generator (producer, no lifecycle management)
    public OnDrawListenerProducer drawListenerProducer;  // Mutation tracking + snapshot producer (producer, no lifecycle management)
    
    public ExecutorService recordExecutor;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    // Recording status
    public volatile boolean recording = false;
    
    // Set once initialize() has completed
    public volatile boolean initialized = false;
    
    // Cleanup count: incremented on each Activity pause/destroy
    public final AtomicLong cleanupCount = new AtomicLong(0);
    
    // Touch privacy manager (global + region overrides)
    public final TouchPrivacyManager touchPrivacyManager = new TouchPrivacyManager();
    
    // Most recently observed RUM session, used to drive SR recording lifecycle
    public boolean sessionChecked = false;
    public String sessionId = null;
    
    // View tag keys
    public static final int TEXT_AND_INPUT_PRIVACY_KEY = R.id.alibabacloud_rum_sr_text_and_input_privacy;
    public static final int IMAGE_PRIVACY_KEY = R.id.alibabacloud_rum_sr_image_privacy;
    public static final int TOUCH_PRIVACY_KEY = R.id.alibabacloud_rum_sr_touch_privacy;
    public static final int HIDDEN_KEY = R.id.alibabacloud_rum_sr_hidden;
    
    /**
     * Get or create SessionReplayCaptureService instance.
     */
    public static synchronized SessionReplayCaptureService getOrCreate(Application application) {
        // This is synchronized on the class, matching the reset in shutdown. A surviving instance
        // whose application was nulled by unregisterLifecycleCallbacks gets it back here.
        if (instance == null) {
            instance = new SessionReplayCaptureService(application);
        } else if (instance.application == null) {
            // Handle unregister cleanup: set application to null, need to re-set
            instance.application = application;
        }
        return instance;
    }

    /**
     * Get the current instance, or null if none has been created.
     */
    public static SessionReplayCaptureService getInstance() {
        return instance;
    }
    
    /**
     * Constructor.
     */
    public SessionReplayCaptureService(Application application) {
        this.application = application;
    }
    
    /**
     * Get current configuration. Returns null if not configured yet.
     * 
     * @return current SessionReplayConfiguration, or null if not configured
     */
    public SessionReplayConfiguration getConfiguration() {
        return configuration;
    }
    
    /**
     * Initialize recording service.
     * Passes null, so the default configuration is used on first initialization.
     */
    public void initialize() {
        initialize(null); // null will use default config internally
    }
    
    /**
     * Configure recording service. Can be called multiple times to update configuration.
     * 
     * Behavior:
     * - First call: Initialize service with the provided configuration
     * - Subsequent calls: Update configuration (takes effect immediately)
     * - After shutdown(): Can be called again to reinitialize
     * 
     * @param config SessionReplayConfiguration to apply
     */
    public void initialize(SessionReplayConfiguration config) {
        if (!AndroidXChecker.isAndroidXAvailable()) {
            Logger.logWarning(TAG, "SessionReplay requires AndroidX. " +
                    "Feature is disabled. Please migrate from Android Support Library to AndroidX.");
            return;
        }

        if (!initialized) {
            // First time: initialize with config
            if (config == null) {
                Logger.logWarning(TAG, "Configuration is null, using default");
                config = SessionReplayConfiguration.getDefault();
            }
            
            // Store configuration
            this.configuration = config;
            
            touchPrivacyManager.setGlobalPrivacy(config.getTouchPrivacy());

            // There is exactly one worker thread, which makes submitTask a FIFO queue. Storage
            // switching, saving and ViewEnd writes stay strictly ordered and never run at the same
            // time. The thread runs one step below normal priority.
            recordExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "SR-RecordQueue");
                    t.setPriority(Thread.NORM_PRIORITY - 1);
                    return t;
                }
            });

            // ===== Instantiate internal producers (will be recreated on restart) =====
            // Record generator
            this.recordProducer = new SnapshotProducer(this);
            // Mutation listener
            this.drawListenerProducer = new OnDrawListenerProducer(this, recordProducer);
            // Configuration is applied only after both producers exist; applyConfiguration
            // silently skips any producer that is still null.
            applyConfiguration(config);
            drawListenerProducer.setListener(new OnDrawListenerProducer.SnapshotListener() {
                @Override
                public void onSnapshotReady(List<Record> records, SdkMetadata metadata) {
                    processRecords(records, metadata);
                }
            });
            
            String workspace = Options.InstanceHolder.getInstance().getWorkspace();
            String serviceId = Options.InstanceHolder.getInstance().getServiceId();
            String sessionId = SessionManager.sessionId;
            // All three ids are required. Without them storageManager and uploader stay null, so
            // records are dropped with a warning while tracking can still run.
            if (workspace != null && serviceId != null && sessionId != null) {
                ImageEncoder imageStore = recordProducer.getImageStore();
                if (imageStore != null) {
                    imageStore.setHashStore(new ResourceHashStore(application, serviceId));
                }
                storageManager = new RecordStorageManager(application, serviceId, sessionId);
                File resourceDir = new File(application.getFilesDir(), serviceId + "/sessionreplay/resources");
                uploader = new SessionReplayUploader(
                    workspace, serviceId, sessionId, imageStore, resourceDir);
                if (imageStore != null) {
                    imageStore.setRemovalListener(uploader);
                }
                
                // When flush produces a new jsonl file, immediately enqueue for upload.
                storageManager.setFileReadyListener((file) -> {
                    SessionReplayUploader currentUploader = uploader;
                    if (currentUploader != null) {
                        currentUploader.enqueueRecord(file);
                        Logger.logDebug(TAG, "Enqueued record file for upload: %s", file.getName());
                    }
                });

                // Pending files left over from earlier runs are re-enqueued on the record queue
                // rather than on the caller's thread. The task re-checks both fields because
                // shutdown may have cleared them first.
                submitTask(new Runnable() {
                    @Override
                    public void run() {
                        if (storageManager == null || uploader == null) {
                            return;
                        }
                        List<File> files = storageManager.listReadyFiles();
                        if (!files.isEmpty()) {
                            Logger.logInfo(TAG, "Found %d pending files, resuming upload", files.size());
                            for (File file : files) {
                                uploader.enqueueRecord(file);
                            }
                        }
                    }
                });
                // Recover uploaded files not yet deleted from local physical files
                uploader.recoverPending();
                Logger.logInfo(TAG, "SessionReplay initialized (workspace=%s, serviceId=%s, sessionId=%s)",
                    workspace, serviceId, sessionId);
            } else {
                Logger.logWarning(TAG, "Failed to initialize SessionReplay: missing workspace, serviceId, or sessionId");
            }

            // Register lifecycle callbacks
            registerLifecycleCallbacks();
            
            // The flag is set last. If a second caller sees initialized as true, the executor,
            // producers and callbacks already exist; until then, a repeated call would build them
            // again.
            initialized = true;
            Logger.logInfo(TAG, "SessionReplay service initialized with config: " + config);
        } else {
            // Already initialized: update configuration
            if (config != null) {
                // After the first call a null config changes nothing, while a non-null config
                // replaces touch privacy, debounce and image settings without rebuilding any
                // producers.
                this.configuration = config;
                touchPrivacyManager.setGlobalPrivacy(config.getTouchPrivacy());
                applyConfiguration(config);
                Logger.logInfo(TAG, "SessionReplay configuration updated: " + config);
            }
        }

        // This runs on every call, including configuration updates, so a newly set sample rate can
        // only take effect once the session id changes. The unchanged-id guard returns early
        // otherwise.
        updateSession(SessionManager.sessionId);
    }
    
    /**
     * Stop recording service and release all resources.
     * 
     * Producer and window callback cleanup is run on the main thread.
     * 
     * After calling this method, the service can be created and initialized again.
     */
    public void shutdown() {
        if (!initialized) {
            Logger.logWarning(TAG, "Service not initialized");
            return;
        }
        
        // Stop recording
        if (recording) {
            recording = false;
            Logger.logInfo(TAG, "Recording stopped");
            
            // Disable tracking for all Activities
            for (Activity activity : trackedActivities) {
                scheduleStopTracking(activity);
            }
        }
        
        // Unregister lifecycle callbacks
        unregisterLifecycleCallbacks();
        
        // Cleanup resources (detaches producers on the main thread)
        cleanupResources();

        // Shut down record queue - discard any in-flight work
        if (recordExecutor != null) {
            // shutdownNow interrupts the running task and discards queued ones, so pending ViewEnd
            // writes and record batches are lost on purpose. After this, submitTask drops new
            // tasks.
            recordExecutor.shutdownNow();
            recordExecutor = null;
            Logger.logInfo(TAG, "Record queue dropped in-flight and shut down");
        }

        // Close storage manager (drops current in-flight batch)
        if (storageManager != null) {
            storageManager.discardBatch();
            storageManager = null;
            Logger.logInfo(TAG, "RecordStorageManager closed (in-flight batch dropped)");
        }

        // Stop uploader
        if (uploader != null) {
            uploader.shutdown();
            uploader = null;
            Logger.logInfo(TAG, "SessionReplayUploader shutdown");
        }

        // Reset state for potential re-initialization
        initialized = false;
        // The instance is cleared only if it is still this object, so a newer instance created in
        // the meantime is left alone. getOrCreate will then build a fresh service.
        configuration = null;
        recordProducer = null;
        drawListenerProducer = null;
        trackedActivities.clear();

        // Allow re-creation of instance if re-initialization is needed
        synchronized (SessionReplayCaptureService.class) {
            if (instance == this) {
                instance = null;
            }
        }

        Logger.logInfo(TAG, "SessionReplay service stopped and cleaned up");
    }
    
    /**
     * Register Activity lifecycle callbacks.
     */
    public final void registerLifecycleCallbacks() {
        if (application == null) {
            Logger.logError(TAG, "Application context is null, cannot register lifecycle callbacks");
            return;
        }
        application.registerActivityLifecycleCallbacks(this);
        Logger.logInfo(TAG, "Activity lifecycle callbacks registered");
    }
    
    /**
     * Unregister Activity lifecycle callbacks.
     */
    public final void unregisterLifecycleCallbacks() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            Logger.logInfo(TAG, "Activity lifecycle callbacks unregistered");
        }
        // The application is cleared even when it was already null. getOrCreate relies on this
        // null to know it must re-attach an Application.
        application = null;
    }
    
    // ==================== Application.ActivityLifecycleCallbacks implementation ====================
    
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.logDebug(TAG, "onActivityCreated: %s", activity.getClass().getSimpleName());

        // OnDrawListener is added in onActivityResumed;
        // here the Activity is only added to the tracking list (for recording state changes)
        if (!trackedActivities.contains(activity)) {
            trackedActivities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Not processed
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.logDebug(TAG, "onActivityResumed: %s", activity.getClass().getSimpleName());
        
        // Switch to current UI data session
        final String currentSessionId = SessionManager.sessionId;
        // The switch runs on the record queue so that it is ordered after any records already
        // queued under the previous session.
        if (storageManager != null && currentSessionId != null) {
            submitTask(new Runnable() {
                @Override
                public void run() {
                    // Runs on the record queue
                    if (storageManager != null) {
                        storageManager.updateSessionId(currentSessionId);
                    }
                }
            });
        }
        updateSession(currentSessionId);
        
        // Recording on: start/resume tracking
        if (!recording) return;
        
        // add to the tracking list and start tracking the current Activity
        if (!trackedActivities.contains(activity)) {
            trackedActivities.add(activity);
        }
        scheduleTrackActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == null) {
            return;
        }

        Logger.logDebug(TAG, "Activity paused: %s", activity.getClass().getSimpleName());

        final String currentActivityKey = activityKey(activity);
        final String currentActivityName = activity.getClass().getSimpleName();

        // Synchronously cut off snapshot/mutation producing so the current view tree/window refs
        // won't be reused after onPause by scheduling-period Runnable.
        scheduleStopTracking(activity);
        // The counter goes up only on pause and destroy, so its value is the number of cleanups
        // triggered since this instance was created.
        incrementCleanupCount();

        // The ViewEnd append, the flush and the cache eviction go through the single-thread record
        // queue. Snapshot batches submitted earlier are therefore written before the view is
        // closed.
        submitTask(new Runnable() {
            @Override
            public void run() {
                endSession(currentActivityKey, currentActivityName);
            }
        });
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Not processed
    }

    /**
     * Key identifying an Activity instance.
     */
    public final String activityKey(Activity activity) {
        // The identity hash is appended so that two live instances of the same Activity class get
        // separate keys.
        return activity.getClass().getName() + "@" + Integer.toHexString(activity.hashCode());
    }

    /**
     * The ViewEnd record must be appended before flush so that it lands in the same file as the
     * view's last snapshots. The cache entry is keyed by activityKey, so only this Activity
     * instance's entry is evicted.
     */
    public final void endSession(String currentActivityKey, String currentActivityName) {
        // Append ViewEnd record and force flush
        if (storageManager != null) {
            storageManager.appendViewEndRecord(new ViewEndRecord(TimeSource.getCurrentTimeMillis()));
            storageManager.forceFlush();
        }
        if (recordProducer != null) {
            recordProducer.removeCacheEntry(currentActivityKey);
            ImageEncoder imageStore = recordProducer.getImageStore();
            if (imageStore != null) {
                imageStore.clearCache();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Not processed
    }
    
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }

        Logger.logDebug(TAG, "Activity destroyed: %s", activity.getClass().getSimpleName());

        final String currentActivityKey = activityKey(activity);
        final String currentActivityName = activity.getClass().getSimpleName();

        scheduleStopTracking(activity);
        incrementCleanupCount();
        // Removal happens after stop tracking is scheduled. The posted runnable keeps its own
        // Activity reference, so it does not depend on the list.
        trackedActivities.remove(activity);

        submitTask(new Runnable() {
            @Override
            public void run() {
                endSession(currentActivityKey, currentActivityName);
            }
        });
    }
    
    /**
     * List of Activities being recorded.
     * Used to start tracking them once recording starts.
     */
    public final List<Activity> trackedActivities = new CopyOnWriteArrayList<>();
    
    /**
     * WindowCallback interceptor management.
     * Used for transparent interception of touch events.
     */
    public final Map<Activity, WindowCallbackInterceptor> windowInterceptors = 
        new WeakHashMap<>();

    // ==================== Public API for recording control ====================

    /**
     * Query current recording status.
     */
    public boolean isRecording() {
        return recording;
    }
    
    // ==================== Mutation Tracking Logic ====================
    /**
     * Schedule the Activity to be tracked for mutations.
     */
    public final void scheduleTrackActivity(final Activity activity) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                startTracking(activity);
            }
        });
    }
    
    /**
     * Actually start tracking an Activity.
     */
    public final void startTracking(Activity activity) {
        if (drawListenerProducer == null || recordProducer == null) {
            return;
        }
        
        // Create listener for this Activity
        drawListenerProducer.registerListener(activity);
        
        // Register WindowCallback interceptor (transparently intercept touch events)
        registerWindowInterceptor(activity);
        
        Logger.logDebug(TAG, "Started tracking activity: %s", activity.getClass().getSimpleName());
    }
    
    /**
     * Schedule stopping mutation tracking on the main thread.
     */
    public final void scheduleStopTracking(final Activity activity) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                stopTracking(activity);
            }
        });
    }

    /**
     * Actually stop tracking an Activity.
     */
    public final void stopTracking(Activity activity) {
        if (drawListenerProducer == null) {
            return;
        }
        
        drawListenerProducer.unregisterListener(activity);
        
        // Unregister WindowCallback interceptor
        unregisterWindowInterceptor(activity);
        
        Logger.logDebug(TAG, "Stopped tracking activity: %s", activity.getClass().getSimpleName());
    }

    /**
     * Refresh the draw listener of an Activity on the main thread while recording.
     */
    public void addActivityListener(final Activity activity) {
        if (activity == null) {
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!recording) {
                    return;
                }
                OnDrawListenerProducer producer = drawListenerProducer;
                if (producer == null) {
                    return;
                }

                producer.refreshDrawListener(activity);
            }
        });
    }

    public void submitTask(Runnable task) {
        if (task == null) {
            return;
        }
        ExecutorService executor = recordExecutor;
        // When the queue is missing, shut down or rejecting, the task is dropped with a warning
        // instead of running on the caller's thread. Storage is therefore touched only from the
        // record thread.
        if (executor != null && !executor.isShutdown()) {
            try {
                executor.submit(task);
                return;
            } catch (RejectedExecutionException e) {
                Logger.logWarning(TAG, "Record queue rejected task: %s", e.getMessage());
            }
        }
        Logger.logWarning(TAG, "Record queue unavailable, dropping SessionReplay record task");
    }

    public final void runOnMainThread(Runnable task) {
        if (task == null) {
            return;
        }
        // Calls made on the main thread run synchronously, and their exceptions reach the caller.
        // Posted tasks catch and log exceptions so that a failure cannot crash the main looper.
        if (isMainThread()) {
            task.run();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } catch (Exception e) {
                        Logger.logError(TAG, "Main-thread SessionReplay task failed: %s", e.getMessage());
                    }
                }
            });
        }
    }

    public final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    
    /**
     * Register an interceptor for an Activity's Window.Callback.
     * Used for transparent interception of touch events.
     */
    public final void registerWindowInterceptor(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            Logger.logWarning(TAG, "Activity or Window is null, cannot register WindowCallback interceptor");
            return;
        }

        // Only one ownership of window.callback is allowed for each Activity
        if (windowInterceptors.containsKey(activity)) {
            Logger.logDebug(TAG, "WindowCallback interceptor already registered for %s", activity.getClass().getSimpleName());
            return;
        }

        try {
            Window.Callback originalCallback = activity.getWindow().getCallback();
            // If the original callback is null, create a no-op implementation to avoid NPE
            if (originalCallback == null) {
                originalCallback = new NoOpWindowCallback();
            }
            
            WindowCallbackInterceptor interceptor = 
                new WindowCallbackInterceptor(activity, originalCallback, this);
            
            activity.getWindow().setCallback(interceptor);
            windowInterceptors.put(activity, interceptor);
            
            Logger.logDebug(TAG, "Registered WindowCallback interceptor for %s", activity.getClass().getSimpleName());
        } catch (Exception e) {
            Logger.logError(TAG, "Failed to register WindowCallback interceptor: %s", e.getMessage());
        }
    }
    
    /**
     * Unregister the interceptor for an Activity's Window.Callback.
     * Restores the original Callback.
     */
    public final void unregisterWindowInterceptor(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        
        // The entry is removed before the restore attempt, so a failed restore is never retried
        // and the map does not keep the Activity.
        WindowCallbackInterceptor interceptor = windowInterceptors.remove(activity);
        if (interceptor == null) {
            return;
        }

        try {
            // The original is restored only when the interceptor is still on top. Otherwise a
            // component installed later would be overwritten and lose its callback.
            if (activity.getWindow().getCallback() == interceptor) {
                // Still our callback wrapper, can safely restore the original
                activity.getWindow().setCallback(interceptor.getDelegate());
                Logger.logDebug(TAG, "Restored original WindowCallback for %s", activity.getClass().getSimpleName());
            } else {
                // Window.callback has been replaced by another component, skip restore,
                // just reset the interceptor itself
                Logger.logDebug(TAG, "Window callback replaced by others, skip restore for %s",
                        activity.getClass().getSimpleName());
            }
            interceptor.reset();
        } catch (Exception e) {
            Logger.logError(TAG, "Failed to unregister WindowCallback interceptor: %s", e.getMessage());
        }
        
        Logger.logDebug(TAG, "Unregistered WindowCallback interceptor for %s", activity.getClass().getSimpleName());
    }

    /**
     * Store the record list and metadata.
     * 
     * @param records list of record objects to store
     * @param metadata SDK metadata for this batch
     */
    public void receiveRecords(List<Record> records, SdkMetadata metadata) {
        // Records go through the record queue, which keeps them ordered relative to session
        // switches and ViewEnd writes.
        submitTask(new Runnable() {
            @Override
            public void run() {
                processRecords(records, metadata);
            }
        });
    }

    /**
     * Process record list: persist to offline cache.
     * 
     * @param records the list of records to process
     * @param metadata SDK metadata for this batch
     */
    public final void processRecords(List<Record> records, SdkMetadata metadata) {
        if (records == null || records.isEmpty()) {
            return;
        }
        
        try {
            Logger.logDebug(TAG, "SessionReplay Records (count=%d)", records.size());
            // Write to offline cache
            String sessionId = metadata != null ? metadata.sessionId : SessionManager.sessionId;
            if (storageManager != null && sessionId != null && storageManager.updateSessionId(sessionId)) {
                // Previous session data has been flushed
                Logger.logInfo(TAG, "SessionId changed, previous batch flushed");
            }
            if (storageManager != null) {
                storageManager.writeRecords(records, metadata);
            } else {
                Logger.logWarning(TAG, "RecordStorageManager is null, records not saved");
            }
        } catch (Exception e) {
            // Catch exceptions to avoid affecting main flow
            Logger.logError(TAG, "Failed to handle records: %s", e.getMessage());
        }
    }

    /**
     * Readable name of a record type.
     */
    public final String recordTypeName(Record.RecordType type) {
        switch (type) {
            case META:
                return "MetaRecord";
            case FULL_SNAPSHOT:
                return "FullSnapshotRecord";
            case INCREMENTAL_SNAPSHOT:
                return "IncrementalSnapshotRecord";
            case FOCUS:
                return "FocusRecord";
            case VIEW_END:
                return "ViewEndRecord";
            default:
                return "UnknownRecord";
        }
    }
    
    // ==================== Privacy Configuration API ====================
    
    /**
     * Get text and input privacy for a View.
     * Priority: View tag > Global configuration
     */
    public TextAndInputPrivacy getTextAndInputPrivacy(View view) {
        TextAndInputPrivacy privacy = getViewTextAndInputPrivacy(view);
        if (privacy != null) {
            return privacy;
        }

        // If global config not initialized, return default value
        SessionReplayConfiguration currentConfiguration = configuration;
        if (currentConfiguration == null) {
            return TextAndInputPrivacy.MASK_ALL;
        }

        return currentConfiguration.getTextAndInputPrivacy();
    }

    /**
     * Get image privacy for a View.
     * Priority: View tag > Global configuration
     */
    public ImagePrivacy getImagePrivacy(View view) {
        ImagePrivacy privacy = getViewImagePrivacy(view);
        if (privacy != null) {
            return privacy;
        }

        SessionReplayConfiguration currentConfiguration = configuration;
        if (currentConfiguration == null) {
            return ImagePrivacy.MASK_ALL;
        }

        return currentConfiguration.getImagePrivacy();
    }

    /**
     * Get touch privacy for a View.
     * Priority: View tag > Global configuration
     */
    public TouchPrivacy getTouchPrivacy(View view) {
        TouchPrivacy privacy = getViewTouchPrivacy(view);
        if (privacy != null) {
            return privacy;
        }

        SessionReplayConfiguration currentConfiguration = configuration;
        if (currentConfiguration == null) {
            return TouchPrivacy.HIDE;
        }

        return currentConfiguration.getTouchPrivacy();
    }
    
    /**
     * Get hide flag from View tag.
     */
    public boolean isViewHidden(View view) {
        if (view == null) {
            return false;
        }
        Object tag = view.getTag(HIDDEN_KEY);
        // Only a Boolean true counts as hidden; a missing tag or any other type does not.
        return tag instanceof Boolean && (Boolean) tag;
    }
    
    /**
     * Get text and input privacy from View tag.
     */
    public TextAndInputPrivacy getViewTextAndInputPrivacy(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(TEXT_AND_INPUT_PRIVACY_KEY);
        if (tag instanceof TextAndInputPrivacy) {
            return (TextAndInputPrivacy) tag;
        }
        return null;
    }
    
    /**
     * Get image privacy from View tag.
     */
    public ImagePrivacy getViewImagePrivacy(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(IMAGE_PRIVACY_KEY);
        if (tag instanceof ImagePrivacy) {
            return (ImagePrivacy) tag;
        }
        return null;
    }
    
    /**
     * Get touch privacy from View tag.
     */
    public TouchPrivacy getViewTouchPrivacy(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(TOUCH_PRIVACY_KEY);
        if (tag instanceof TouchPrivacy) {
            return (TouchPrivacy) tag;
        }
        return null;
    }
    
    /**
     * Set text and input privacy for a View.
     */
    public void setTextAndInputPrivacy(View view, TextAndInputPrivacy privacy) {
        if (view == null) {
            Logger.logWarning(TAG, "View is null, cannot set text and input privacy");
            return;
        }
        view.setTag(TEXT_AND_INPUT_PRIVACY_KEY, privacy);
        Logger.logDebug(TAG, "Set text and input privacy for view %s: %s", 
            view.getClass().getSimpleName(), privacy);
    }
    
    /**
     * Set image privacy for a View.
     */
    public void setImagePrivacy(View view, ImagePrivacy privacy) {
        if (view == null) {
            Logger.logWarning(TAG, "View is null, cannot set image privacy");
            return;
        }
        view.setTag(IMAGE_PRIVACY_KEY, privacy);
        Logger.logDebug(TAG, "Set image privacy for view %s: %s", 
            view.getClass().getSimpleName(), privacy);
    }
    
    /**
     * Set touch privacy for a View.
     */
    public void setTouchPrivacy(View view, TouchPrivacy privacy) {
        if (view == null) {
            Logger.logWarning(TAG, "View is null, cannot set touch privacy");
            return;
        }
        view.setTag(TOUCH_PRIVACY_KEY, privacy);
        Logger.logDebug(TAG, "Set touch privacy for view %s: %s", 
            view.getClass().getSimpleName(), privacy);
    }
    
    /**
     * Set hide flag for a View.
     */
    public void setHidden(View view, boolean hidden) {
        if (view == null) {
            Logger.logWarning(TAG, "View is null, cannot set hide flag");
            return;
        }
        view.setTag(HIDDEN_KEY, hidden);
        Logger.logDebug(TAG, "Set hide flag for view %s: %b", 
            view.getClass().getSimpleName(), hidden);
    }
    
    /**
     * Clear all privacy-related tags from a View.
     */
    public void clearPrivacyOverrides(View view) {
        if (view == null) {
            return;
        }
        // Setting a tag to null removes the override, and each getter then falls back to the
        // global configuration.
        view.setTag(TEXT_AND_INPUT_PRIVACY_KEY, null);
        view.setTag(IMAGE_PRIVACY_KEY, null);
        view.setTag(TOUCH_PRIVACY_KEY, null);
        view.setTag(HIDDEN_KEY, null);
        Logger.logDebug(TAG, "Cleared all privacy overrides for view %s", view.getClass().getSimpleName());
    }

    public final void applyConfiguration(SessionReplayConfiguration config) {
        if (config == null) return;
        if (drawListenerProducer != null) {
            drawListenerProducer.setMinIntervalMs(config.getDebounceDelayMs());
        }
        if (recordProducer != null) {
            ImageEncoder imageStore = recordProducer.getImageStore();
            if (imageStore != null) {
                imageStore.setMaxImageSize(config.getMaxImageSize());
                imageStore.setWebpQuality(config.getWebpQuality());
            }
        }
    }

    /**
     * Update session ID and recording state.
     * Starts or stops recording when the session's sampling decision changes.
     */
    public final void updateSession(String newSessionId) {
        // Repeated calls with an unchanged id are ignored, so lifecycle callbacks can call this
        // freely. sessionChecked makes sure the very first call is evaluated even when both ids
        // are null.
        if (sessionChecked && equalsOrBothNull(newSessionId, sessionId)) {
            return;
        }
        sessionChecked = true;
        sessionId = newSessionId;
        boolean shouldRecordForSession = shouldRecordSession(newSessionId);
        // Recording changes only when the sampling decision flips. Tracking is then started or
        // stopped for every known Activity, so staying in the same state posts no duplicate work.
        if (shouldRecordForSession && !recording) {
            recording = true;
            Logger.logInfo(TAG, "Recording started for session %s", newSessionId);
            // Start mutation tracking for all tracked Activities
            for (Activity activity : trackedActivities) {
                scheduleTrackActivity(activity);
            }
        } else if (!shouldRecordForSession && recording) {
            recording = false;
            Logger.logInfo(TAG, "Recording stopped: RUM session not kept/sampled (%s)", newSessionId);
            // Stop mutation tracking for all tracked Activities
            for (Activity activity : trackedActivities) {
                scheduleStopTracking(activity);
            }
        }
    }

    public static boolean equalsOrBothNull(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    public final boolean shouldRecordSession(String newSessionId) {
        // note: session keep is decided by RUM SDK via isSampledSessionId.
        if (!isSampledSessionId(newSessionId)) {
            return false;
        }

        // Then check SR-side sampling.
        SessionReplayConfiguration currentConfiguration = configuration;
        // With no configuration, such as after shutdown cleared it, the replay-side rate falls
        // back to 100, so any RUM-kept session records.
        int sampleRate = currentConfiguration != null ? currentConfiguration.getSampleRate() : 100;
        return isSampled(newSessionId, sampleRate);
    }

    /**
     * Simple session sampling decision based on sessionId hashing.
     * Only if this identifier falls into the ratio range returns true.
     */
    public static boolean isSampled(String sessionId, int sampleRate) {
        // Rates of 100 or more keep every session, even a null id; rates of 0 or less drop every
        // one. In between, a session is kept when its bucket is below the rate, so a rate of 30
        // keeps buckets 0..29. The decision depends only on the id's hashCode, so the same session
        // id always gets the same answer.
        if (sampleRate >= 100) return true;
        if (sampleRate <= 0 || sessionId == null) return false;
        return bucketOf(sessionId.hashCode()) < sampleRate;
    }

    /**
     * This gives the same bucket that isSampled uses. The id must not be null, because hashCode is
     * called on it directly.
     */
    public static int sessionBucket(String sessionId) {
        int hash = sessionId.hashCode();
        return bucketOf(hash);
    }

    /**
     * Masking with Integer.MAX_VALUE clears the sign bit instead of using Math.abs, which stays
     * negative for Integer.MIN_VALUE. Example: a hash of -7 becomes 2147483641, and 2147483641 %
     * 100 gives bucket 41. The result always lies in 0..99.
     */
    public static int bucketOf(int hash) {
        int positive = hash & Integer.MAX_VALUE;
        return positive % 100;
    }

    /**
     * A session counts as kept on the RUM side only when its id ends in "-01". A null id is never
     * kept, so shouldRecordSession returns false before the replay-side rate is consulted.
     */
    public static boolean isSampledSessionId(String sessionId) {
        return sessionId != null && sessionId.endsWith("-01");
    }

    /**
     * Update the clickable and swipeable areas that override touch privacy.
     */
    public void updateOverrideAreas(
            List<Rect> clickableAreas,
            List<Rect> swipeableAreas) {
        touchPrivacyManager.updateOverrideAreas(clickableAreas, swipeableAreas);
    }

    /**
     * Touch event entry: first check region overrides,
     * then fall back to global policy.
     */
    public boolean shouldRecordTouch(int rawX, int rawY) {
        return touchPrivacyManager.shouldRecordTouch(rawX, rawY);
    }
    /**
     * Cleanup internal resources.
     * Called in shutdown().
     */
    public final void cleanupResources() {
        Logger.logDebug(TAG, "Cleaning up resources");

        // Detach the producer on the main thread
        OnDrawListenerProducer listenerToCleanup = drawListenerProducer;
        // The producer is captured into a local because shutdown nulls the field right after this
        // call. When shutdown runs off the main thread, the posted detach still receives the old
        // producer.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                detachProducer(listenerToCleanup);
            }
        });
        
        // Release configuration
        configuration = null;
    }

    /**
     * Clear the producer and restore all intercepted window callbacks.
     */
    public final void detachProducer(OnDrawListenerProducer producer) {
        // 1. First clean up the producer's state
        if (producer != null) {
            producer.clearAll();
        }
        
        // 2. Clean Window Callback - iterate all registered windowInterceptors
        for (Activity activity : new ArrayList<>(windowInterceptors.keySet())) {
            unregisterWindowInterceptor(activity);
        }
        windowInterceptors.clear();
    }

    /**
     * Increment cleanup count: called on Activity pause/destroy.
     */
    public final void incrementCleanupCount() {
        cleanupCount.incrementAndGet();
    }

    /**
     * Get accumulated cleanup count.
     */
    public long getCleanupCount() {
        return cleanupCount.get();
    }
}
