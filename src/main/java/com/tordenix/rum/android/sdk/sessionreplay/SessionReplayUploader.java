/*
 * Uploads session replay data over HTTPS PUT: gzip JSON record files handed in by callers, and
 * image resources that this class writes to disk as resource_<id>.res files. Public entry points
 * push files onto two in-memory queues and call scheduleUpload. scheduleUpload runs drainQueues on
 * one background thread, which sends every record before any resource. A retryable failure puts
 * the file back at the tail of its queue and arms one 30-second retry. While that retry is
 * pending, no drain starts. The resource directory is trimmed by file age and total size, and
 * deletions are reported to the listener (record files) or the ImageEncoder (resource ids).
 */
package com.tordenix.rum.android.sdk.sessionreplay;

import android.text.TextUtils;
import android.util.Base64;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.resource2.ImageEncoder;
import com.tordenix.rum.android.sdk.resource2.ImageResource;
import com.tordenix.rum.android.sdk.resource2.ResourceFilter;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.otel.OtelBridge;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Session replay uploader.
 *
 * Record file format:
 *   gzip-compressed UTF-8 JSON object: {"meta": {...}, "records": [...]}
 *
 * Concurrency contract:
 *   - Public operations ({@link #enqueueRecord(File)}, {@link #accept(ImageResource)},
 *     {@link #recoverPending()}, {@link #shutdown()}) are safe to call from any thread;
 *   - All internal queue draining happens on a single-threaded scheduled executor;
 *   - The cache of pending resources is bounded by {@link #MAX_CACHE_BYTES}; older
 *     entries are evicted on demand.
 */
public class SessionReplayUploader implements ResourceFilter {
    public static final String LOG_TAG = "SessionReplayUploader";

    // Upload status codes
    public static final int STATUS_SUCCESS = 1;
    /**
     * drainQueues only acts on STATUS_RETRY; success and drop both let it move on to the next
     * file. Every path that returns STATUS_DROP first tries to delete the file.
     */
    public static final int STATUS_DROP = 2;   // Permanent failure, drop
    /**
     * Returned without deleting the file, so the file stays on disk and goes back into its queue.
     */
    public static final int STATUS_RETRY = 3;  // Temporary failure, retry

    // Resource file naming: resource_<id>.res / .tmp
    public static final String RESOURCE_PREFIX = "resource_";
    public static final String RESOURCE_SUFFIX = ".res";
    public static final String TEMP_SUFFIX = ".tmp";

    // Cache eviction policy: drop resources older than 18 hours, keep total size below 512MB
    public static final long MAX_FILE_AGE_MS = 18L * 60L * 60L * 1000L;
    /**
     * 536,870,912 bytes, summed over both finished .res files and in-progress .tmp files in
     * resourceDir.
     */
    public static final long MAX_CACHE_BYTES = 512L * 1024L * 1024L;
    // Minimum interval between directory scans
    public static final long MIN_SCAN_INTERVAL_MS = 5_000L;

    /**
     * project and serviceId become path segments of every uploaded object key.
     */
    public final String project;
    public final String serviceId;
    /**
     * Used as the session path segment when a record file's meta carries no session.id.
     */
    public final String defaultSessionId;
    /**
     * Told the id of each resource whose .res file is removed after upload, after a permanent
     * failure, or by cache eviction.
     */
    public final ImageEncoder resourceCallback;

    /**
     * ensureDirectory and trimCache return early when this is null.
     */
    public final File resourceDir;
    /**
     * Holds record files only in memory; recoverPending restores resource files from disk but
     * never record files.
     */
    public final ConcurrentLinkedQueue<File> recordQueue = new ConcurrentLinkedQueue<>();
    /**
     * enqueueResourceFile scans this queue with contains() to avoid queuing the same File twice.
     */
    public final ConcurrentLinkedQueue<File> resourceQueue = new ConcurrentLinkedQueue<>();
    /**
     * Ids that have a .res file on disk or are queued; filled by persistResource and
     * enqueueResourceFile, cleared only by removeResource.
     */
    public final Set<String> pendingResourceIds = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Written only inside the synchronized trimCache; it rate-limits non-forced scans.
     */
    public volatile long lastScanTime = 0L;
    public static final String LOGSTORE_NAME = "logstore-rum";
    /**
     * A single thread means drains, recovery scans and retry callbacks never overlap, so the
     * upload methods run one file at a time.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * True from the moment a drain task is submitted until it finishes; it keeps at most one drain
     * task queued or running.
     */
    public final AtomicBoolean uploading = new AtomicBoolean(false);
    public final AtomicBoolean shutdownFlag = new AtomicBoolean(false);
    /**
     * True while a delayed retry is pending. scheduleUpload refuses to start a drain while it is
     * set, so files enqueued meanwhile wait for the timer.
     */
    public final AtomicBoolean retryScheduled = new AtomicBoolean(false);
    public static final String API_VERSION = "0.6.0";
    /**
     * Fixed delay with no backoff; each retryable failure waits the same 30 seconds.
     */
    public static final long RETRY_DELAY_MS = 30_000L;
    /**
     * Receives record files deleted after a successful upload or as invalid; resource-file
     * removals go to resourceCallback instead.
     */
    public ResourceRemovalListener resourceRemovalListener;

    public interface ResourceRemovalListener {
        void onFileDeleted(File file);
    }

    public SessionReplayUploader(String project, String serviceId, String defaultSessionId, ImageEncoder resourceCallback) {
        // The default directory is per serviceId under the JVM temp dir, so two uploaders with the
        // same serviceId share one resource cache.
        this(project, serviceId, defaultSessionId, resourceCallback,
                new File(System.getProperty("java.io.tmpdir"), serviceId + "/sessionreplay/resources"));
    }

    /**
     * Creates the resource directory eagerly so persistResource and listPendingResources find it.
     */
    public SessionReplayUploader(String project, String serviceId, String defaultSessionId, ImageEncoder resourceCallback, File resourceDir) {
        this.project = project;
        this.serviceId = serviceId;
        this.defaultSessionId = defaultSessionId;
        this.resourceCallback = resourceCallback;
        this.resourceDir = resourceDir;
        ensureDirectory();
    }

    @Override
    public boolean accept(final ImageResource resource) {
        if (resource == null) {
            Logger.logWarning(LOG_TAG, "Cannot enqueue null resource");
            return false;
        }
        if (shutdownFlag.get()) {
            Logger.logDebug(LOG_TAG, "Uploader is shut down, drop resource: %s", resource.getIdentifier());
            return false;
        }
        File file = persistResource(resource);
        if (file == null) {
            return false;
        }
        // enqueueResource already calls scheduleUpload. The extra call below normally returns at
        // once because the uploading flag is already set.
        enqueueResource(file);
        scheduleUpload();
        return true;
    }

    /** Notify the uploader that a new record file is ready. */
    public void enqueueRecord(final File file) {
        // Existence is checked only here. A file removed later fails to read in uploadRecordFile
        // and is dropped there.
        if (file == null || !file.exists()) {
            Logger.logWarning(LOG_TAG, "Cannot enqueue null or non-existent file");
            return;
        }
        if (shutdownFlag.get()) {
            Logger.logDebug(LOG_TAG, "Uploader is shut down, drop record file: %s", file.getName());
            return;
        }
        // Unlike resource files, no duplicate check is made. The same File offered twice is
        // processed twice.
        recordQueue.offer(file);
        Logger.logDebug(LOG_TAG, "Enqueued record file for upload: %s (size=%d bytes)", file.getName(), file.length());
        scheduleUpload();
    }

    /** Notify the uploader that a new resource file is ready. */
    public void enqueueResource(final File file) {
        // Passing true makes each single enqueue start a drain right away.
        enqueueResourceFile(file, true);
    }

    /** Stop accepting new tasks. Idempotent. */
    public void shutdown() {
        // compareAndSet lets only the first call shut the executor down. Queued files stay on
        // disk; only resource files can be restored later through recoverPending.
        if (shutdownFlag.compareAndSet(false, true)) {
            executor.shutdown();
        }
    }

    public void setResourceRemovalListener(final ResourceRemovalListener listener) {
        this.resourceRemovalListener = listener;
    }

    /**
     * Restore resource files left on disk and put them back into the upload queue.
     */
    public void recoverPending() {
        // Checked again inside the task, because shutdown may happen between submission and
        // execution.
        if (shutdownFlag.get() || executor.isShutdown()) {
            return;
        }
        try {
            // The directory scan runs on the upload thread, so it is serialized with drains and
            // keeps file I/O off the caller's thread.
            executor.execute(() -> {
                if (shutdownFlag.get()) {
                    return;
                }
                List<File> resources = listPendingResources();
                if (!resources.isEmpty()) {
                    Logger.logInfo(LOG_TAG, "Found %d pending resource files, resuming upload", resources.size());
                    for (File resourceFile : resources) {
                        // runUpload is false so each file does not trigger its own schedule; a
                        // single scheduleUpload follows the loop.
                        enqueueResourceFile(resourceFile, false);
                    }
                    scheduleUpload();
                }
            });
        } catch (RejectedExecutionException e) {
            Logger.logWarning(LOG_TAG, "Uploader rejected resource recovery task: %s", e.getMessage());
        }
    }

    // -------------------------------------------------------------------------
    // Internals
    // -------------------------------------------------------------------------

    public final void scheduleUpload() {
        // Also clears uploading, so this early exit never leaves the flag stuck at true. This
        // matters when it is reached from the finally block of a drain while a retry is pending.
        if (shutdownFlag.get() || executor.isShutdown() || retryScheduled.get()) {
            uploading.set(false);
            return;
        }
        // Only the caller that flips the flag from false to true submits a task. Concurrent
        // enqueues rely on the finally block below to pick up their files.
        if (!uploading.compareAndSet(false, true)) {
            return;
        }
        try {
            executor.submit(() -> {
                try {
                    drainQueues();
                } finally {
                    // Cleared before the check below so the recursive scheduleUpload can win the
                    // compareAndSet. Files enqueued during the drain saw uploading=true and were
                    // not scheduled, so this re-check drains them.
                    uploading.set(false);
                    if (!shutdownFlag.get() && !retryScheduled.get()
                            && (!recordQueue.isEmpty() || !resourceQueue.isEmpty())) {
                        scheduleUpload();
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            uploading.set(false);
            Logger.logWarning(LOG_TAG, "Uploader rejected upload task: %s", e.getMessage());
        }
    }

    public final void drainQueues() {
        File file;
        // Records are drained completely before any resource is tried. A retryable record failure
        // returns early and also holds back every queued resource until the retry fires.
        while ((file = recordQueue.poll()) != null) {
            int result = uploadRecordFile(file);
            if (result == STATUS_RETRY) {
                // The failed file goes to the tail, so on the next pass the files behind it are
                // sent first. A file that vanished meanwhile is simply dropped from the queue.
                if (!shutdownFlag.get() && file.exists()) {
                    recordQueue.offer(file);
                    scheduleRetry();
                }
                return;
            }
        }
        while ((file = resourceQueue.poll()) != null) {
            int result = uploadResourceFile(file);
            if (result == STATUS_RETRY) {
                if (!shutdownFlag.get() && file.exists()) {
                    resourceQueue.offer(file);
                    scheduleRetry();
                }
                return;
            }
        }
    }

    public final void scheduleRetry() {
        // Clearing the flag here keeps scheduleUpload from being blocked forever after shutdown.
        if (shutdownFlag.get() || executor.isShutdown()) {
            retryScheduled.set(false);
            return;
        }
        if (!retryScheduled.compareAndSet(false, true)) {
            return;
        }
        try {
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    // Must be cleared before scheduleUpload, which returns immediately while
                    // retryScheduled is true.
                    retryScheduled.set(false);
                    scheduleUpload();
                }
            }, RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            retryScheduled.set(false);
            Logger.logWarning(LOG_TAG, "Uploader rejected retry task: %s", e.getMessage());
        }
    }

    /**
     * Upload a single record file.
     *
     * @return one of {@link #STATUS_SUCCESS}, {@link #STATUS_DROP}, {@link #STATUS_RETRY}
     */
    public final int uploadRecordFile(File file) {
        // Any exception, including I/O or network errors not already mapped to a status, ends in
        // STATUS_RETRY and leaves the file in place.
        try {
            Logger.logInfo(LOG_TAG, "Uploading record file: %s (size=%d bytes)", file.getName(), file.length());
            byte[] data = readFileBytes(file);
            if (data == null || data.length == 0) {
                Logger.logError(LOG_TAG, "Failed to read file: %s", file.getName());
                deleteInvalidRecord(file);
                return STATUS_DROP;
            }

            RecordBatch batch = parseRecordFile(data);
            if (batch == null) {
                Logger.logWarning(LOG_TAG, "Unrecognized record file format, dropping: %s", file.getName());
                deleteInvalidRecord(file);
                return STATUS_DROP;
            }

            RecordMeta meta = batch.meta;
            // firstTimestamp stays 0 when no record has a timestamp field, so such batches are
            // dropped here.
            if (meta == null || meta.firstTimestamp <= 0) {
                Logger.logError(LOG_TAG, "Invalid metadata, skip upload: %s", file.getName());
                deleteInvalidRecord(file);
                return STATUS_DROP;
            }
            if (batch.payload == null || batch.payload.length == 0) {
                Logger.logError(LOG_TAG, "Empty records payload, skip upload: %s", file.getName());
                deleteInvalidRecord(file);
                return STATUS_DROP;
            }

            // The digest and Content-Length cover the re-serialized, timestamp-sorted records
            // array that is sent, not the gzip file on disk. The meta object is not part of the
            // body.
            String md5 = md5Base64(batch.payload);
            long timestamp = meta.firstTimestamp;
            String sessionId = firstNonEmpty(meta.sessionId, defaultSessionId);
            // For example, project "p", serviceId "s", session "abc" and first timestamp 12345
            // give /logstores/logstore-rum/objects/session-replay/v1/p/s/abc/12345.data. Two
            // batches with the same session and first timestamp map to the same key.
            String objectKey = String.format(Locale.US,
                    "/logstores/%s/objects/session-replay/v1/%s/%s/%s/%d.data",
                    LOGSTORE_NAME, project, serviceId, sessionId, timestamp);
            String hostname = resolveEndpoint();
            if (hostname == null) {
                // Without a configured host the file is kept and retried every 30 seconds until
                // Options supplies one.
                return STATUS_RETRY;
            }
            String url = "https://" + hostname + objectKey;

            // Flat key/value pairs that sendPut applies two at a time; the array length must stay
            // even.
            String[] headers = new String[]{
                    "Host", hostname,
                    "Content-Type", "application/json",
                    "Content-Length", String.valueOf(batch.payload.length),
                    "Content-MD5", md5,
                    "x-log-apiversion", API_VERSION,
                    "x-log-date", httpDate()
            };

            int statusCode = sendPut(url, headers, batch.payload);
            if (statusCode >= 200 && statusCode < 300) {
                Logger.logInfo(LOG_TAG, "Successfully uploaded record file: %s", file.getName());
                // The event is reported before deletion, so it is sent even when the delete below
                // fails.
                reportSessionReplayEvent(meta);
                if (file.delete()) {
                    Logger.logDebug(LOG_TAG, "Deleted uploaded file: %s", file.getName());
                    if (resourceRemovalListener != null) {
                        resourceRemovalListener.onFileDeleted(file);
                    }
                } else {
                    Logger.logError(LOG_TAG, "Failed to delete file: %s", file.getName());
                }
                return STATUS_SUCCESS;
            }
            Logger.logError(LOG_TAG, "Failed to upload record file: HTTP %d", statusCode);
            if (isRetryableStatus(statusCode)) {
                return STATUS_RETRY;
            }
            // A non-retryable status such as 400 or 404 deletes the record file permanently.
            deleteInvalidRecord(file);
            return STATUS_DROP;
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "Error uploading record file: %s", e.getMessage());
            return STATUS_RETRY;
        }
    }

    /**
     * Upload a single resource file.
     *
     * <p>Deflate-compresses the file bytes and PUTs them to the session replay endpoint.
     *
     * @return one of {@link #STATUS_SUCCESS}, {@link #STATUS_DROP}, {@link #STATUS_RETRY}
     */
    public final int uploadResourceFile(File file) {
        try {
            // Only .res names yield an id. For any other name, removeResource gets a null id and
            // just deletes the file without touching the pending set or the callback.
            String resourceId = resourceIdOf(file);
            if (TextUtils.isEmpty(resourceId)) {
                Logger.logWarning(LOG_TAG, "Invalid resource file name, dropping: %s", file.getName());
                removeResource(file, null);
                return STATUS_DROP;
            }
            byte[] original = readFileBytes(file);
            if (original == null || original.length == 0) {
                Logger.logWarning(LOG_TAG, "Resource file has no data, dropping: %s", resourceId);
                if (removeResource(file, resourceId)) {
                    notifyResourceRemoved(resourceId);
                }
                return STATUS_DROP;
            }

            Logger.logInfo(LOG_TAG, "Uploading resource: %s (size=%d bytes)", resourceId, original.length);

            // The body is zlib-format deflate output; x-log-bodyrawsize below carries the
            // uncompressed length so the receiver can check it after inflating.
            byte[] compressed = deflate(original);
            if (compressed == null) {
                Logger.logError(LOG_TAG, "Failed to compress resource: %s", resourceId);
                // Compression failure keeps the file and retries rather than dropping it.
                return STATUS_RETRY;
            }
            String md5 = md5Base64(compressed);

            // The key always ends in .png, whatever bytes the resource holds; with project "p",
            // serviceId "s" and id "img1" it becomes .../v1/p/s/resources/img1.png.
            String objectKey = String.format(Locale.US,
                    "/logstores/%s/objects/session-replay/v1/%s/%s/resources/%s.png",
                    LOGSTORE_NAME, project, serviceId, resourceId);
            String hostname = resolveEndpoint();
            if (hostname == null) {
                return STATUS_RETRY;
            }
            String url = "https://" + hostname + objectKey;

            String[] headers = new String[]{
                    "Host", hostname,
                    "Content-Type", "application/deflate",
                    "Content-Length", String.valueOf(compressed.length),
                    "Content-MD5", md5,
                    "x-log-apiversion", API_VERSION,
                    "x-log-bodyrawsize", String.valueOf(original.length),
                    "x-log-compresstype", "deflate",
                    "x-log-date", httpDate()
            };

            int statusCode = sendPut(url, headers, compressed);
            if (statusCode >= 200 && statusCode < 300) {
                Logger.logInfo(LOG_TAG, "Successfully uploaded resource (resourceId=%s, size=%d bytes)", resourceId, original.length);
                // The callback fires only when removeResource succeeds. If the delete fails, the
                // id stays pending and the file stays on disk.
                if (removeResource(file, resourceId)) {
                    notifyResourceRemoved(resourceId);
                }
                return STATUS_SUCCESS;
            }
            Logger.logError(LOG_TAG, "Failed to upload resource: HTTP %d", statusCode);
            if (isRetryableStatus(statusCode)) {
                return STATUS_RETRY;
            }
            if (removeResource(file, resourceId)) {
                notifyResourceRemoved(resourceId);
            }
            return STATUS_DROP;
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "Error uploading resource: %s", e.getMessage());
            return STATUS_RETRY;
        }
    }

    /**
     * The listener is told only when the delete succeeds; a failed delete is just logged and the
     * caller still reports STATUS_DROP.
     */
    public final void deleteInvalidRecord(File file) {
        if (file.delete()) {
            Logger.logDebug(LOG_TAG, "Deleted invalid record file: %s", file.getName());
            if (resourceRemovalListener != null) {
                resourceRemovalListener.onFileDeleted(file);
            }
        } else {
            Logger.logError(LOG_TAG, "Failed to delete invalid record file: %s", file.getName());
        }
    }

    public static boolean isRetryableStatus(int statusCode) {
        // 0 or below covers the -1 that sendPut returns on connection or I/O errors. For example,
        // 503 or 429 is retried, while 404 or 413 is dropped.
        return statusCode <= 0 || statusCode == 408 || statusCode == 429 || statusCode >= 500;
    }

    public final String resolveEndpoint() {
        // The host is read from the shared Options on every attempt, so a host set after startup
        // takes effect on the next upload.
        String hostname = Options.getInstance().getHost();
        if (TextUtils.isEmpty(hostname)) {
            Logger.logError(LOG_TAG, "Session replay upload blocked: endpoint not configured");
            return null;
        }
        return hostname;
    }

    // -------------------------------------------------------------------------
    // Resource persistence
    // -------------------------------------------------------------------------

    /**
     * Persist the resource to disk.
     *
     * @return the persisted file, or null if no persistence happened
     */
    public final File persistResource(final ImageResource resource) {
        String resourceId = resource.getIdentifier();
        if (TextUtils.isEmpty(resourceId)) {
            Logger.logWarning(LOG_TAG, "Cannot persist resource with empty id");
            return null;
        }

        // A rate-limited, non-forced trim runs on the caller's thread before writing, so expired
        // or excess files are cleared first.
        trimCache(false);
        File outFile = resourceFileFor(resourceId, RESOURCE_SUFFIX);
        // A resource whose id is already on disk is not rewritten; the existing file is returned
        // to accept, and enqueueResourceFile skips it if it is already queued.
        if (outFile.exists()) {
            pendingResourceIds.add(resourceId);
            return outFile;
        }
        // Reached only when the .res file does not exist, so the exists() test here is false.
        if (pendingResourceIds.contains(resourceId) && outFile.exists()) {
            return outFile;
        }

        byte[] data = resource.getData();
        if (data == null || data.length == 0) {
            Logger.logWarning(LOG_TAG, "Resource has no data, skipping persistence: %s", resourceId);
            return null;
        }

        ensureDirectory();
        // Data is written to a .tmp file and then renamed, so a half-written file never carries
        // the .res suffix that listPendingResources and uploadResourceFile look for. Leftover .tmp
        // files are removed by trimCache once they exceed the age or size limits.
        File tmpFile = resourceFileFor(resourceId, TEMP_SUFFIX);
        try (FileOutputStream fos = new FileOutputStream(tmpFile);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            bos.write(data);
            bos.flush();
        } catch (IOException e) {
            Logger.logError(LOG_TAG, "Failed to persist resource %s: %s", resourceId, e.getMessage());
            // The partial temp file is removed so it does not count toward the cache size.
            tmpFile.delete();
            return null;
        }
        if (!tmpFile.renameTo(outFile)) {
            Logger.logError(LOG_TAG, "Failed to finalize resource file: %s", tmpFile.getName());
            tmpFile.delete();
            return null;
        }
        pendingResourceIds.add(resourceId);
        Logger.logDebug(LOG_TAG, "Persisted resource for upload: %s (size=%d bytes)", outFile.getName(), outFile.length());
        return outFile;
    }

    public final File resourceFileFor(String resourceId, String suffix) {
        // The id goes into the file name unchanged, so the id must be a valid file-name fragment.
        return new File(resourceDir, RESOURCE_PREFIX + resourceId + suffix);
    }

    /**
     * "resource_abc.res" gives "abc"; "resource_.res" has end == start and gives null, as does any
     * .tmp name.
     */
    public final String resourceIdOf(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        if (name.startsWith(RESOURCE_PREFIX) && name.endsWith(RESOURCE_SUFFIX)) {
            int start = RESOURCE_PREFIX.length();
            int end = name.length() - RESOURCE_SUFFIX.length();
            if (end <= start) {
                return null;
            }
            return name.substring(start, end);
        }
        return null;
    }

    /**
     * Like resourceIdOf but also accepts temp files, e.g. "resource_abc.tmp" gives "abc", so
     * eviction can clear the pending id of either kind.
     */
    public final String resourceIdOfAny(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        if (!name.startsWith(RESOURCE_PREFIX)) {
            return null;
        }
        String suffix = null;
        if (name.endsWith(RESOURCE_SUFFIX)) {
            suffix = RESOURCE_SUFFIX;
        } else if (name.endsWith(TEMP_SUFFIX)) {
            suffix = TEMP_SUFFIX;
        } else {
            return null;
        }
        int start = RESOURCE_PREFIX.length();
        int end = name.length() - suffix.length();
        if (end <= start) {
            return null;
        }
        return name.substring(start, end);
    }

    /**
     * The whole file is read into memory. A missing or unreadable file gives null; an empty file
     * gives a zero-length array. Callers treat both as "no data".
     */
    public final byte[] readFileBytes(File file) {
        try (FileInputStream fis = new FileInputStream(file);
             BufferedInputStream bis = new BufferedInputStream(fis)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            Logger.logError(LOG_TAG, "Failed to read file: %s", e.getMessage());
            return null;
        }
    }

    public void reportSessionReplayEvent(RecordMeta meta) {
        // Any failure here is logged and swallowed, so the upload result and file deletion are
        // unaffected.
        try {
            // Build attributes map
            HashMap<String, Object> attributes = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(meta.sessionId)) {
                attributes.put("session.id", meta.sessionId);
            }
            if (!TextUtils.isEmpty(meta.viewId)) {
                attributes.put("view.id", meta.viewId);
            }
            if (!TextUtils.isEmpty(meta.viewName)) {
                attributes.put("view.name", meta.viewName);
            }
            // The span timestamps come from the sorted records: timestamp is the earliest,
            // records_end the latest.
            attributes.put("timestamp", meta.firstTimestamp);
            attributes.put("event_type", "view");
            attributes.put("view.type", "replay");
            attributes.put("view.records_end", meta.lastTimestamp);
            attributes.put("view.records_count", meta.recordsCount);
            attributes.put("view.has_full_snapshot", meta.hasFullSnapshot);

            // Attributes are passed as a plain map; only non-empty session, view id and view name
            // are included.
            OtelBridge.startSpanWithOptions("SessionReplay", attributes, true, true);

            Logger.logDebug(LOG_TAG,
                    "Recorded SessionReplay event: timestamp=%d, records_end=%d, records_count=%d, has_full_snapshot=%d, session=%s, viewId=%s, viewName=%s",
                    meta.firstTimestamp, meta.lastTimestamp, meta.recordsCount, meta.hasFullSnapshot,
                    meta.sessionId, meta.viewId, meta.viewName);
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "Error recording event: %s", e.getMessage());
        }
    }

    /**
     * Parse a record file.
     *
     * <p>Reads gzip-compressed text with a JSON object: {@code {"meta": {...}, "records": [...]}}.
     * Older single-array files are rejected.
     */
    public RecordBatch parseRecordFile(byte[] data) {
        try {
            // The whole gzip stream is decompressed into one in-memory string before parsing;
            // bytes that are not gzip throw and end in null.
            GZIPInputStream gzipIn = new GZIPInputStream(new ByteArrayInputStream(data));
            String text;
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = gzipIn.read(buffer)) != -1) {
                    baos.write(buffer, 0, read);
                }
                text = baos.toString("UTF-8");
            } finally {
                gzipIn.close();
            }

            JSONObject metaRoot;
            try {
                // A top-level JSON array, or any text that is not a JSON object, fails here and
                // makes the caller drop the file.
                metaRoot = new JSONObject(text);
            } catch (Exception e) {
                Logger.logWarning(LOG_TAG, "Record file is not a JSONObject (legacy format?): %s", e.getMessage());
                return null;
            }

            JSONArray recordsArr = metaRoot.optJSONArray("records");
            // A missing or empty records array returns null, so the caller deletes the file as
            // unrecognized.
            if (recordsArr == null || recordsArr.length() == 0) {
                Logger.logWarning(LOG_TAG, "Record file has no records array");
                return null;
            }

            RecordMeta recordMeta = new RecordMeta();
            // Counts every entry, including ones with no timestamp.
            recordMeta.recordsCount = recordsArr.length();
            recordMeta.hasFullSnapshot = 0;
            JSONObject metaObject = metaRoot.optJSONObject("meta");
            if (metaObject != null) {
                JSONObject stateObj = metaObject.optJSONObject("state");
                if (stateObj != null) {
                    // Meta fields stay null when meta or meta.state is absent; the session then
                    // falls back to defaultSessionId in uploadRecordFile.
                    recordMeta.sessionId = stateObj.optString("session.id", null);
                    recordMeta.viewId = stateObj.optString("view.id", null);
                    recordMeta.viewName = stateObj.optString("view.name", null);
                }
            }

            List<JSONObject> records = new ArrayList<JSONObject>(recordsArr.length());
            for (int i = 0; i < recordsArr.length(); i++) {
                // A non-object element throws; the outer catch logs it and returns null, so the
                // file is dropped.
                records.add(recordsArr.getJSONObject(i));
            }
            // Records without a timestamp compare as 0 and move to the front. Collections.sort is
            // stable, so equal timestamps keep their file order.
            Collections.sort(records, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject left, JSONObject right) {
                    long lt = left.optLong("timestamp", 0L);
                    long rt = right.optLong("timestamp", 0L);
                    return Long.compare(lt, rt);
                }
            });

            JSONArray sortedRecords = new JSONArray();
            boolean firstSet = false;
            // For timestamps [30, 10, 20] the sorted order is 10, 20, 30, giving firstTimestamp 10
            // and lastTimestamp 30. Entries without a timestamp field are skipped for both. An
            // entry with an explicit timestamp of 0 becomes firstTimestamp and leads to a drop.
            for (JSONObject record : records) {
                sortedRecords.put(record);
                if (record.has("timestamp")) {
                    long ts = record.getLong("timestamp");
                    if (!firstSet) {
                        recordMeta.firstTimestamp = ts;
                        firstSet = true;
                    }
                    recordMeta.lastTimestamp = ts;
                }
                if (record.has("type")) {
                    int type = record.getInt("type");
                    // Any record whose type is 10 or 2 sets the flag to 1; other types leave it at
                    // 0.
                    if (type == 10 || type == 2) {
                        recordMeta.hasFullSnapshot = 1;
                    }
                }
            }

            Logger.logDebug(LOG_TAG,
                    "Parsed record file: timestamp=%d, records_count=%d, has_full_snapshot=%d, session=%s, viewId=%s, viewName=%s",
                    recordMeta.firstTimestamp, recordMeta.recordsCount, recordMeta.hasFullSnapshot,
                    recordMeta.sessionId, recordMeta.viewId, recordMeta.viewName);
            RecordBatch batch = new RecordBatch();
            batch.meta = recordMeta;
            // Only the sorted records array is serialized as the upload body; the meta object is
            // not included.
            batch.payload = sortedRecords.toString().getBytes("UTF-8");
            return batch;
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "Failed to parse record file: %s", e.getMessage());
            return null;
        }
    }

    public static String firstNonEmpty(String a, String b) {
        // Returns b unchanged when a is null or empty, even if b is itself null or empty.
        return !TextUtils.isEmpty(a) ? a : b;
    }

    public final byte[] deflate(byte[] data) {
        try {
            // A default Deflater emits the zlib-wrapped format at the default level.
            Deflater deflater = new Deflater();
            deflater.setInput(data);
            deflater.finish();
            // The output buffer starts at the input size; deflate() fills 1024 bytes per pass
            // until finished() reports the stream complete.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
            byte[] buffer = new byte[1024];
            while (!deflater.finished()) {
                int count = deflater.deflate(buffer);
                baos.write(buffer, 0, count);
            }
            // end() releases the native zlib memory held by the Deflater.
            deflater.end();
            return baos.toByteArray();
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "Failed to compress data: %s", e.getMessage());
            return null;
        }
    }

    // -------------------------------------------------------------------------
    // Cache and pending resource helpers
    // -------------------------------------------------------------------------

    /** Return the list of pending resource files, oldest first. Used for recovery. */
    public List<File> listPendingResources() {
        // The forced trim runs first so expired files are deleted rather than re-queued.
        trimCache(true);
        File[] files = resourceDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(RESOURCE_PREFIX) && name.endsWith(RESOURCE_SUFFIX);
            }
        });
        if (files == null || files.length == 0) {
            return new ArrayList<File>();
        }
        // Sorted by lastModified, oldest first, so recovered resources upload in write order.
        // Arrays.asList returns a fixed-size list.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        return Arrays.asList(files);
    }

    public final void ensureDirectory() {
        if (resourceDir == null) {
            return;
        }
        if (!resourceDir.exists()) {
            resourceDir.mkdirs();
        }
    }

    /**
     * Synchronized so scans from caller threads (via persistResource) and the upload thread (via
     * listPendingResources) do not overlap. Phase one deletes files at or over the age limit.
     * Phase two deletes the oldest survivors until the total fits. Queued files deleted here stay
     * in resourceQueue and are dropped when their upload finds no data.
     */
    public final synchronized void trimCache(boolean force) {
        if (resourceDir == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!force && (now - lastScanTime) < MIN_SCAN_INTERVAL_MS) {
            return;
        }
        lastScanTime = now;
        ensureDirectory();
        File[] files = resourceDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(RESOURCE_PREFIX)
                        && (name.endsWith(RESOURCE_SUFFIX) || name.endsWith(TEMP_SUFFIX));
            }
        });
        if (files == null || files.length == 0) {
            return;
        }
        long totalSize = 0L;
        ArrayList<File> survivors = new ArrayList<File>();
        for (File file : files) {
            // A failed age eviction is neither counted nor kept, so an undeletable old file does
            // not add to totalSize.
            if ((now - file.lastModified()) >= MAX_FILE_AGE_MS) {
                evictResource(file);
                continue;
            }
            long fileLength = Math.max(0L, file.length());
            totalSize += fileLength;
            survivors.add(file);
        }
        if (totalSize <= MAX_CACHE_BYTES) {
            return;
        }
        survivors.sort(Comparator.comparingLong(File::lastModified));
        // For example, young files of 300, 150 and 100 MiB total 550 MiB, an overflow of 38 MiB.
        // If the 300 MiB file is oldest it alone is evicted, the overflow goes negative and the
        // loop stops.
        long overflow = totalSize - MAX_CACHE_BYTES;
        Logger.logWarning(LOG_TAG, "Resource directory exceeds limit: size=%d, max=%d, freeing=%d",
                totalSize, MAX_CACHE_BYTES, overflow);
        for (File candidate : survivors) {
            if (overflow <= 0) {
                break;
            }
            // The length is read before deletion and subtracted only if eviction succeeds, so a
            // file that fails to delete does not count toward the freed space.
            long fileLength = Math.max(0L, candidate.length());
            if (evictResource(candidate)) {
                overflow -= fileLength;
            }
        }
    }

    public final boolean evictResource(File file) {
        String resourceId = resourceIdOfAny(file);
        // Only evicted .res files are reported to resourceCallback; a .tmp file never produced a
        // finished resource.
        boolean wasResourceFile = file != null && file.getName().endsWith(RESOURCE_SUFFIX);
        boolean deleted = removeResource(file, resourceId);
        if (deleted && wasResourceFile && resourceId != null && resourceCallback != null) {
            resourceCallback.onResourceRemoved(resourceId);
        }
        return deleted;
    }

    public final boolean removeResource(File file, String resourceId) {
        // A file that is already gone counts as removed. Only a failed delete returns false, and
        // then the id stays in pendingResourceIds.
        if (file != null && file.exists() && !file.delete()) {
            Logger.logError(LOG_TAG, "Failed to delete resource file: %s", file.getName());
            return false;
        }
        if (resourceId != null) {
            pendingResourceIds.remove(resourceId);
        }
        return true;
    }

    public final void notifyResourceRemoved(String resourceId) {
        // Empty or null ids are not passed to the callback.
        if (resourceCallback != null && !TextUtils.isEmpty(resourceId)) {
            resourceCallback.onResourceRemoved(resourceId);
        }
    }

    /** Push a resource file into the upload queue. */
    public final void enqueueResourceFile(final File file, boolean runUpload) {
        if (file == null || !file.exists()) {
            Logger.logWarning(LOG_TAG, "Cannot enqueue null or non-existent resource file");
            return;
        }
        if (shutdownFlag.get()) {
            Logger.logDebug(LOG_TAG, "Uploader is shut down, drop resource file: %s", file.getName());
            return;
        }
        // contains() uses File.equals, which compares path names, so the same file reached through
        // two different path strings is queued twice.
        if (resourceQueue.contains(file)) {
            return;
        }
        // Temp files give a null id and are queued without being added to the pending set.
        String resourceId = resourceIdOf(file);
        if (resourceId != null) {
            pendingResourceIds.add(resourceId);
        }
        resourceQueue.offer(file);
        Logger.logDebug(LOG_TAG, "Enqueued resource file for upload: %s (size=%d bytes)", file.getName(), file.length());
        if (runUpload) {
            scheduleUpload();
        }
    }

    // -------------------------------------------------------------------------
    // HTTP helpers
    // -------------------------------------------------------------------------

    public final String md5Base64(byte[] data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(data);
            // NO_WRAP keeps line breaks out of the encoded digest, which goes into the Content-MD5
            // header. On failure an empty string is returned and the request is still sent.
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "Failed to calculate MD5: %s", e.getMessage());
            return "";
        }
    }

    public final String httpDate() {
        // A new formatter is built on each call, since SimpleDateFormat instances are not safe to
        // share between threads. US names and GMT give the fixed "EEE, dd MMM yyyy HH:mm:ss GMT"
        // form.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date()) + " GMT";
    }

    /**
     * Returns the HTTP status, or -1 for any exception (bad URL, timeout, connection failure, or
     * an odd-length header array). isRetryableStatus treats -1 as retryable.
     */
    public int sendPut(String urlStr, String[] headers, byte[] data) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            // 15-second connect and read limits bound how long a single upload can block the
            // upload thread, and with it every other queued file.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (headers != null) {
                for (int i = 0; i < headers.length; i += 2) {
                    conn.setRequestProperty(headers[i], headers[i + 1]);
                }
            }
            // With a null or empty body no output stream is opened, and the request is sent with
            // no payload.
            if (data != null && data.length > 0) {
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(data);
                    wr.flush();
                }
            }
            int statusCode = conn.getResponseCode();
            // The error body is read only for logging; it does not change the returned status.
            if (statusCode >= 400) {
                try (InputStream errorStream = conn.getErrorStream()) {
                    if (errorStream != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = errorStream.read(buffer)) != -1) {
                            baos.write(buffer, 0, len);
                        }
                        String errorBody = new String(baos.toByteArray(), "UTF-8");
                        Logger.logError(LOG_TAG, "Error response: %s", errorBody);
                    }
                }
            }
            return statusCode;
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "Failed to send PUT request: %s", e.getMessage());
            return -1;
        } finally {
            if (conn != null) {
                // The connection is disconnected on every path, including after an exception.
                conn.disconnect();
            }
        }
    }

    /**
     * Send a POST request to the server.
     *
     * @param urlStr The target URL
     * @param headers Request headers in key-value pairs [key1, value1, key2, value2, ...]
     * @param data Request body data
     * @return HTTP response code, or -1 on failure
     */
    public final int sendPost(String urlStr, String[] headers, byte[] data) {
        // Same flow, timeouts and error handling as sendPut, but with the POST method.
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);

            // Set request headers
            if (headers != null) {
                for (int i = 0; i < headers.length; i += 2) {
                    conn.setRequestProperty(headers[i], headers[i + 1]);
                }
            }

            // Write data
            if (data != null && data.length > 0) {
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(data);
                    wr.flush();
                }
            }

            int statusCode = conn.getResponseCode();
            if (statusCode >= 400) {
                // Read error response
                try (InputStream errorStream = conn.getErrorStream()) {
                    if (errorStream != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = errorStream.read(buffer)) != -1) {
                            baos.write(buffer, 0, len);
                        }
                        String errorBody = new String(baos.toByteArray(), "UTF-8");
                        Logger.logError(LOG_TAG, "Error response: %s", errorBody);
                    }
                }
            }

            return statusCode;
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "Failed to send POST request: %s", e.getMessage());
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // -------------------------------------------------------------------------
    // Inner types
    // -------------------------------------------------------------------------

    /** Lightweight metadata derived from a record file for logging and event reporting. */
    public static class RecordMeta {
        public long firstTimestamp;
        public long lastTimestamp;
        public int recordsCount;
        public int hasFullSnapshot;
        public String sessionId;
        public String viewId;
        public String viewName;
    }

    /** A record file decomposed into its metadata and a sorted payload array. */
    public static final class RecordBatch {
        /**
         * payload holds the UTF-8 bytes of the sorted records array exactly as sent in the PUT
         * body.
         */
        public RecordMeta meta;
        public byte[] payload;
    }

}
