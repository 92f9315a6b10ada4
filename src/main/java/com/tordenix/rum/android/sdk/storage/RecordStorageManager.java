package com.tordenix.rum.android.sdk.storage;

import android.content.Context;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.config.SdkMetadata;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.capture.sessionreplay.model.Record;
import com.tordenix.rum.capture.sessionreplay.model.ViewEndRecord;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages Record batching and storage. Records are grouped into batches and written to files
 * using GZIP compression when a batch is flushed. Files are renamed from .tmp to .dat when
 * complete, then handed to the registered listener.
 *
 * <p>Batching strategy (only once the batch holds a snapshot):
 *
 * <ul>
 *   <li>Time-based: Flush every 5 seconds
 *   <li>Count-based: Flush every 200 records
 *   <li>Size-based: Flush when batch exceeds 10MB
 * </ul>
 */
public class RecordStorageManager {
  /**
   * TAG is shared with Batch and the static helpers for logging.
   */
  public static final String TAG = "RecordStorageManager";

  // Batching thresholds
  public static final long FLUSH_INTERVAL_MS = 5000; // 5 seconds
  public static final int MAX_RECORDS_PER_BATCH = 200;
  public static final long MAX_BATCH_BYTES = 10 * 1024 * 1024; // 10MB

  // File naming
  public static final String FILE_PREFIX = "records_";
  public static final String TEMP_SUFFIX = ".tmp";
  public static final String READY_SUFFIX = ".dat";

  public static volatile boolean exporterLookupDone = false;
  public static volatile Method testExporterMethod = null;

  // Storage limits
  public static final long MAX_FILE_AGE_MS = 7 * 24 * 60 * 60 * 1000L; // 7 days
  public static final long MAX_STORAGE_BYTES = 50 * 1024 * 1024; // 50MB

  public final Context context;
  public final String storageName;
  public String sessionId;
  public FileReadyListener fileListener;

  /** Listener for when a file is ready for upload */
  public interface FileReadyListener {
    void onFileReady(File file);
  }

  public Batch currentBatch;
  public final Lock lock = new ReentrantLock();

  public RecordStorageManager(Context context, String serviceId, String sessionId) {
    this.context = context;
    this.storageName = serviceId; // Use serviceId as storage name
    this.sessionId = sessionId;

    // Ensure storage directory exists
    File dir = getStorageDir();
    if (!dir.exists()) {
      dir.mkdirs();
      Logger.logInfo(
          TAG, "Created records directory: %s", dir.getAbsolutePath()); // 只记录一次，INFO级别
    }

    // Cleanup old files on initialization
    cleanupStorage();
  }

  /**
   * 检查当前View是否发生变化，如果发生变化则滚动批次，确保快照与其元数据属于同一视图。
   *
   * @param sdkMetadata SDK 元数据
   */
  public final void rollBatchIfViewChanged(SdkMetadata sdkMetadata) {
    if (currentBatch == null) {
      return;
    }

    // The view id is read from SdkMetadata.viewId and compared with Batch.viewId, which createBatch
    // fills from the same field.
    String newViewId = sdkMetadata.viewId; // SDK 元数据里的 view.id

    // An empty or null id never triggers a roll, so records keep going into the existing batch.
    if (!TextUtils.isEmpty(newViewId) && !newViewId.equals(currentBatch.viewId)) {
      Logger.logInfo(
          TAG,
          "RUM view changed: %s -> %s, rolling batch (records=%d)",
          currentBatch.viewId,
          newViewId,
          currentBatch.recordCount);

      // Only a batch that holds a snapshot is worth sealing. Without one, the replay segment
      // cannot be rebuilt, so it is dropped.
      if (currentBatch.hasSnapshot) {
        // Write artificial ViewEnd to close the replay segment before flushing
        try {
          // The view-end record is appended before the flush so it lands in the batch of the view
          // it closes. A failure here still lets the flush go ahead.
          appendRecord(new ViewEndRecord(TimeSource.getCurrentTimeMillis()));
        } catch (Exception e) {
          Logger.logError(TAG, "Failed to append view-end on roll: %s", e.getMessage());
        }
        flushBatch();
      } else {
        Logger.logDebug(TAG, "Discarding batch without snapshot due to view change", new Object[0]);
        currentBatch.closeStream();
        currentBatch = null;
      }
    }
  }

  /**
   * Register a listener to be notified when a file is ready for upload.
   *
   * @param listener The listener to register
   */
  public void setFileReadyListener(FileReadyListener listener) {
    this.fileListener = listener;
  }

  /**
   * Write records to storage.
   *
   * @param records List of records to write
   */
  public void writeRecords(List<Record> records) {
    writeRecords(records, SdkMetadata.create());
  }

  /**
   * 写入录制数据，保证快照与 SDK 元数据对应一致。
   *
   * @param records 待写入的 Record
   * @param sdkMetadata 当前录制时的 SDK 元数据
   */
  public void writeRecords(List<Record> records, SdkMetadata sdkMetadata) {
    if (records == null || records.isEmpty()) {
      return;
    }

    if (sdkMetadata == null) {
      sdkMetadata = SdkMetadata.create();
    }

    // The lock must be reentrant: rollBatchIfViewChanged and flushBatch take it again while
    // writeRecords already holds it.
    lock.lock();
    try {
      // 检测视图切换，强制刷写旧批次以避免快照与旧 viewId 混合。
      rollBatchIfViewChanged(sdkMetadata);

      if (currentBatch == null) {
        createBatch(sdkMetadata);
      }

      for (Record record : records) {
        appendRecord(record);
      }

      if (shouldFlush()) {
        flushBatch();
      }

    } catch (Exception e) {
      Logger.logError(TAG, "Failed to write records: %s", e.getMessage());
      if (currentBatch != null) {
        currentBatch.closeStream();
        currentBatch = null;
      }
    } finally {
      lock.unlock();
    }
  }

  /** Force flush current batch to disk and rename to .dat for upload. */
  public void flushBatch() {
    lock.lock();
    try {
      if (currentBatch == null) {
        return;
      }

      // An empty batch is left in place, so currentBatch stays non-null and is reused by the next
      // write.
      if (currentBatch.recordCount == 0) {
        Logger.logWarning(TAG, "Cannot flush empty batch");
        return;
      }

      JSONObject state = new JSONObject();
      putIfPresent(state, "session.id", currentBatch.sessionId);
      putIfPresent(state, "view.id", currentBatch.viewId);
      putIfPresent(state, "view.name", currentBatch.viewName);

      JSONObject meta = new JSONObject();
      meta.put("state", state);

      // Build full batch structure: { "meta": {...}, "records": [...] }
      JSONObject batch = new JSONObject();
      batch.put("meta", meta);
      batch.put("records", currentBatch.records);
      // Bytes are taken as UTF-8 before compression, so rawSize in the log is the uncompressed
      // payload length, not the character count that sizeBytes tracks.
      byte[] jsonBytes = batch.toString().getBytes("UTF-8");
      int rawSize = jsonBytes.length;

      // Write batch to file with GZIP compression, closing GZIPOutputStream to emit the trailer
      try (FileOutputStream fos = new FileOutputStream(currentBatch.file);
          OutputStream os = new GZIPOutputStream(fos);
          BufferedOutputStream bos = new BufferedOutputStream(os)) {
        bos.write(jsonBytes);
        bos.flush();
      }

      long fileSize = currentBatch.file.length();
      Logger.logInfo(
          TAG,
          "Flushed batch to file: %s (records=%d, raw_size=%d bytes, compressed=%d bytes)",
          currentBatch.file.getName(),
          currentBatch.recordCount,
          rawSize,
          fileSize);

      // Rename .tmp -> .dat for upload
      String readyFileName = currentBatch.file.getName().replace(TEMP_SUFFIX, READY_SUFFIX);
      File readyFile = new File(currentBatch.file.getParent(), readyFileName);

      // On a failed rename, the compressed .tmp file is deleted and its records are lost. In both
      // branches the batch is cleared below, so the next write starts a new file.
      if (currentBatch.file.renameTo(readyFile)) {
        Logger.logInfo(TAG, "Renamed to ready file: %s", readyFile.getName());

        if (fileListener != null) {
          fileListener.onFileReady(readyFile);
        }
      } else {
        Logger.logError(TAG, "Failed to rename file: %s", currentBatch.file.getName());
        deleteTempFile(currentBatch.file);
      }

      // Cleared only after a rename attempt, so a failure before this point goes through the catch
      // block. There the partial .tmp file is removed and the batch dropped.
      currentBatch = null;

    } catch (Exception e) {
      Logger.logError(TAG, "Failed to flush batch: %s", e.getMessage());
      if (currentBatch != null) {
        currentBatch.closeStream();
        // 删除无效的 .tmp 文件
        deleteTempFile(currentBatch.file);
        currentBatch = null;
      }
    } finally {
      lock.unlock();
    }
  }

  /** Flush the current batch if it already holds a snapshot. */
  public void forceFlush() {
    lock.lock();
    try {
      // A batch without a snapshot is left in place rather than flushed or discarded.
      if (currentBatch != null && currentBatch.hasSnapshot) {
        Logger.logDebug(TAG, "Force flushing batch (records=%d)", currentBatch.recordCount);
        flushBatch();
      }
    } finally {
      lock.unlock();
    }
  }

  /** List all ready files (.dat) available for upload. */
  public List<File> listReadyFiles() {
    File dir = getStorageDir();
    // listFiles returns null when the directory is missing or unreadable, which is handled below.
    File[] files = dir.listFiles((dir1, name) -> name.endsWith(READY_SUFFIX));

    if (files == null || files.length == 0) {
      return new ArrayList<>();
    }

    // Sort by last modified time (oldest first)
    Arrays.sort(files, Comparator.comparingLong(File::lastModified));

    // Arrays.asList gives a fixed-size list, while the empty case returns a mutable ArrayList;
    // callers must not add to or remove from the result.
    return Arrays.asList(files);
  }

  /** Check if batch should be flushed based on thresholds. */
  public final boolean shouldFlush() {
    if (currentBatch == null) {
      return false;
    }

    // A batch without a snapshot is never flushed by time, count or size, so it keeps growing
    // until a snapshot arrives or the batch is rolled or discarded.
    if (!currentBatch.hasSnapshot) {
      return false; // Wait for a FULL_SNAPSHOT or INCREMENTAL_SNAPSHOT before sealing
    }

    // Time threshold
    long age = System.currentTimeMillis() - currentBatch.createdAtMillis;
    if (age >= FLUSH_INTERVAL_MS) {
      Logger.logDebug(TAG, "Flush triggered by time: %d ms", age);
      return true;
    }

    // Count threshold
    if (currentBatch.recordCount >= MAX_RECORDS_PER_BATCH) {
      Logger.logDebug(TAG, "Flush triggered by count: %d", currentBatch.recordCount);
      return true;
    }

    // Size threshold
    if (currentBatch.sizeBytes >= MAX_BATCH_BYTES) {
      Logger.logWarning(TAG, "Flush triggered by max size exceeded: %d bytes", currentBatch.sizeBytes);
      return true;
    }

    return false;
  }

  /** Create a new batch. */
  public final void createBatch(SdkMetadata sdkMetadata) throws IOException {
    // Produces "records_<millis>_<sessionId>.tmp". The session id is read here, so a batch keeps
    // the name of the session it started in.
    String fileName =
        FILE_PREFIX
            + System.currentTimeMillis()
            + "_"
            + sessionId
            + TEMP_SUFFIX; // Temp file during write

    File file = new File(getStorageDir(), fileName);
    // The Batch fields are filled from sessionId, viewId and viewName in that order;
    // flushBatch writes them as session.id, view.id and view.name.
    currentBatch =
        new Batch(file, sdkMetadata.sessionId, sdkMetadata.viewId, sdkMetadata.viewName);
    Logger.logDebug(
        TAG,
        "Initialized batch: %s (session=%s, viewId=%s, viewName=%s)",
        file.getName(),
        sdkMetadata.sessionId,
        sdkMetadata.viewId,
        sdkMetadata.viewName);
  }

  /** Append record to current batch. */
  public final void appendRecord(Record record) throws Exception {
    JSONObject recordJson = record.toJson();

    currentBatch.records.put(recordJson);
    currentBatch.recordCount++;
    // Approximate size: JSON string length in characters, used only against MAX_BATCH_BYTES.
    currentBatch.sizeBytes += recordJson.toString().length();
    if (isSnapshot(record)) {
      currentBatch.hasSnapshot = true;
    }

    Logger.logDebug(
        TAG,
        "Wrote record: type=%s, count=%d, size=%d",
        record.getType(),
        currentBatch.recordCount,
        currentBatch.sizeBytes);
  }

  /**
   * Update sessionId for subsequent recordings. If the current batch has a snapshot, force a flush
   * to keep batch boundaries aligned with SessionID changes; otherwise the batch is discarded.
   *
   * @param newSessionId the new session id
   * @return true if the sessionId changed
   */
  public boolean updateSessionId(String newSessionId) {
    // A null id is ignored and leaves the current session and batch untouched.
    if (newSessionId == null) {
      return false;
    }

    lock.lock();
    try {
      if (newSessionId.equals(sessionId)) {
        return false;
      }

      Logger.logInfo(TAG, "SessionId changed: %s -> %s", sessionId, newSessionId);

      // Force flush current batch before switching sessionId
      if (currentBatch != null && currentBatch.hasSnapshot) {
        Logger.logDebug(
            TAG,
            "Force flushing batch due to sessionId change (records=%d)",
            currentBatch.recordCount);
        flushBatch();
      } else if (currentBatch != null) {
        Logger.logDebug(
            TAG, "Discarding batch without snapshot due to sessionId change", new Object[0]);
        currentBatch.closeStream();
        currentBatch = null;
      }

      this.sessionId = newSessionId;
      return true;
    } finally {
      lock.unlock();
    }
  }

  /** Check if record is snapshot. */
  public final boolean isSnapshot(Record record) {
    Record.RecordType type = record.getType();
    return type == Record.RecordType.FULL_SNAPSHOT
        || type == Record.RecordType.INCREMENTAL_SNAPSHOT;
  }

  /** Get storage directory. */
  public final File getStorageDir() {
    // The layout is <filesDir>/<serviceId>/sessionreplay/records, so each serviceId keeps its own
    // directory.
    return new File(context.getFilesDir(), storageName + "/sessionreplay/records");
  }

  /**
   * Get current session ID.
   *
   * @return session ID
   */
  public String getSessionId() {
    return sessionId;
  }

  /** Get storage statistics for debugging. */
  public String getStorageStats() {
    File dir = getStorageDir();
    File[] files = dir.listFiles();

    int tempFiles = 0;
    int readyFiles = 0;
    long totalSize = 0;

    if (files != null) {
      for (File file : files) {
        if (file.getName().endsWith(TEMP_SUFFIX)) {
          tempFiles++;
        } else if (file.getName().endsWith(READY_SUFFIX)) {
          readyFiles++;
        }
        // Sizes include files with any suffix, not only .tmp and .dat.
        totalSize += file.length();
      }
    }

    return String.format(
        "Storage: temp=%d, ready=%d, total=%d bytes, current=%s",
        tempFiles,
        readyFiles,
        totalSize,
        currentBatch != null ? currentBatch.recordCount + " records" : "none");
  }

  /**
   * Delete temporary file after failed flush attempt. Called from flushBatch().
   *
   * @param file The temporary file to delete
   */
  public final void deleteTempFile(File file) {
    if (file == null || !file.exists()) {
      return;
    }

    boolean deleted = file.delete();
    if (deleted) {
      // Also reached when a rename fails, not only after a write error.
      Logger.logDebug(TAG, "Deleted temp file after failed flush: %s", file.getName());
    } else {
      Logger.logWarning(TAG, "Failed to delete temp file after failed flush: %s", file.getName());
    }
  }

  /** Discard current batch without writing. */
  public void discardBatch() {
    lock.lock();
    try {
      if (currentBatch != null) {
        currentBatch.closeStream();
        currentBatch = null;
      }
    } finally {
      lock.unlock();
    }
  }

  /** Delete a file from disk. */
  public boolean deleteFile(File file) {
    if (file != null && file.exists()) {
      if (file.delete()) {
        Logger.logDebug(TAG, "Deleted file: %s", file.getName());
        return true;
      } else {
        Logger.logError(TAG, "Failed to delete file: %s", file.getName());
        return false;
      }
    }
    return false;
  }

  /** Release file handle; does nothing. */
  public static void releaseFile(File file) {
  }

  /**
   * Append a record (e.g., a view-end) to the current batch if a batch exists and has a snapshot.
   * If no such batch exists, the record is dropped.
   */
  public void appendViewEndRecord(Record endRecord) {
    if (endRecord == null) {
      return;
    }

    lock.lock();
    try {
      // Only append if a valid batch exists (with snapshot)
      if (currentBatch == null || !currentBatch.hasSnapshot) {
        return;
      }
      appendRecord(endRecord);
    } catch (Exception e) {
      Logger.logError(TAG, "Failed to append view-end record: %s", e.getMessage());
    } finally {
      lock.unlock();
    }
  }

  /** Cleanup old files to avoid disk space issues. */
  public void cleanupStorage() {
    File dir = getStorageDir();
    File[] files = dir.listFiles();

    if (files == null) {
      return;
    }

    // totalSize covers every file in the directory, including .tmp files and files of other
    // sessions.
    long now = System.currentTimeMillis();
    long totalSize = 0;
    for (File file : files) {
      totalSize += file.length();
    }

    int deletedCount = 0;
    // Delete files older than 7 days first.
    for (File file : files) {
      long age = now - file.lastModified();
      // Strictly greater, so a file exactly 604,800,000 ms (7 days) old is kept.
      if (age > MAX_FILE_AGE_MS) { // 7 days
        long fileSize = file.length();
        if (file.delete()) {
          deletedCount++;
          // Subtracted only when the delete succeeds, so files that cannot be removed still count
          // toward the limit.
          totalSize -= fileSize;
          Logger.logDebug(TAG, "Deleted expired file: %s (age=%d days)", file.getName(),
              age / (24 * 60 * 60 * 1000L));
        }
      }
    }

    // If still too large, drop oldest files (by lastModified) to stay within the storage limit.
    if (totalSize > MAX_STORAGE_BYTES) {
      // Sort oldest first
      Arrays.sort(files, Comparator.comparingLong(File::lastModified));
      for (File file : files) {
        if (totalSize <= MAX_STORAGE_BYTES) {
          break;
        }
        long size = file.length();
        if (file.delete()) {
          deletedCount++;
          totalSize -= size;
          Logger.logDebug(TAG, "Deleted file to reduce storage: %s (size=%d bytes)",
              file.getName(), size);
        }
      }
    }

    if (deletedCount > 0) {
      Logger.logInfo(TAG, "Cleaned up %d files, remaining total size: %d bytes", deletedCount,
          totalSize);
    }
  }

  /** Internal batch holder. */
  public static class Batch {
    public BufferedOutputStream stream;
    public File file;
    public long createdAtMillis;
    public int recordCount;
    public long sizeBytes;
    public JSONArray records;
    public boolean hasSnapshot;
    public final String sessionId;
    public final String viewId;
    public final String viewName;

    public Batch(File file, String sessionId, String viewId, String viewName) throws IOException {
      this.file = file;
      this.createdAtMillis = System.currentTimeMillis();
      this.recordCount = 0;
      this.sizeBytes = 0;
      this.records = new JSONArray();
      this.hasSnapshot = false;
      this.sessionId = sessionId;
      this.viewId = viewId;
      this.viewName = viewName;
    }

    public void closeStream() {
      // Closing is skipped when no stream was set, which makes this call harmless for batches kept
      // only in memory.
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
          Logger.logError(TAG, "Failed to close output stream: %s", e.getMessage());
        }
      }
    }
  }

  public static void putIfPresent(JSONObject json, String key, String value) {
    // Null or empty values are skipped, so the state object may lack any of these keys.
    if (TextUtils.isEmpty(value)) {
      return;
    }
    try {
      json.put(key, value);
    } catch (JSONException e) {
      Logger.logWarning(TAG, "Failed to put snapshot field %s: %s", key, e.getMessage());
    }
  }

  public static Method findTestExporterMethod() {
    // Double-checked lookup: the volatile flag lets later calls skip the lock, and the method
    // field is written before the flag.
    if (exporterLookupDone) {
      return testExporterMethod;
    }
    synchronized (RecordStorageManager.class) {
      if (exporterLookupDone) {
        return testExporterMethod;
      }
      try {
        Class<?> clazz =
            Class.forName("com.tordenix.rum.testsupport.AlibabaCloudTestingSpanExporter");
        testExporterMethod = clazz.getMethod("addSessionReplayRecordFile", File.class);
      } catch (ClassNotFoundException e) {
        // Exporter not on classpath - ignore
      } catch (Throwable t) {
        Logger.logWarning(
            TAG, "Failed to initialize SessionReplay testing exporter: %s", t.getMessage());
      } finally {
        // Set in finally, so the reflective lookup runs at most once per process, even when it
        // fails; after a failure the result stays null.
        exporterLookupDone = true;
      }
      return testExporterMethod;
    }
  }
}
