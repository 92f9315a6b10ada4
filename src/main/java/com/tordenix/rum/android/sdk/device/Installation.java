package com.tordenix.rum.android.sdk.device;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.text.LogMessage;
import com.tordenix.rum.android.sdk.util.SafeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A class that generates and persists a new UUID on first run.
 *
 * <p>This implementation reads and writes the UUID to a file in the app's files directory.
 *
 */
public final class Installation {
  /**
   * Keeps one installation UUID in files/INSTALLATION. Reads are bounded by a timeout and fall
   * back to an in-memory ID.
   */
  public static final String TAG = "Installation";

  /**
   * Reads the device's installation id file, creating it when it does not exist yet.
   * Used by {@link #reader}.
   */
  public interface IdReader {
    String read(File file) throws Exception;
  }

  public static final String FILE_NAME = "INSTALLATION";
  public static final Charset UTF8 = Charset.forName("UTF-8");
  /**
   * The first call creates the file; later calls return its whole content unchanged.
   */
  public static final IdReader DEFAULT_READER =
      (file) -> file.exists() ? readIdFile(file) : writeIdFile(file);
  public static IdReader reader = DEFAULT_READER;

  // Cache the id value
  @Nullable public static String cachedId = null;

  // Stable in-memory fallback identifier
  @Nullable public static volatile String fallbackId = null;

  /**
   * Upper bound in milliseconds on the file read passed to SafeReader.
   */
  public static long readTimeoutMs = 1000L;

  /**
   * 获取安装 ID，支持超时处理和降级。
   *
   * <p>使用 {@link SafeReader} 确保读取操作不会阻塞超过指定超时时间。如果文件目录不可用、超时或失败，
   * 将返回内存降级方案。</p>
   *
   * <p>同步块确保线程安全。</p>
   *
   * @param context 上下文对象，用于访问文件目录
   * @return 安装 ID，如果无法读取则返回内存降级方案
   */
  public static synchronized String getId(Context context) throws RuntimeException {
    // The method is synchronized, so concurrent first calls resolve the ID only once.
    if (!TextUtils.isEmpty(cachedId)) {
      return cachedId;
    }
    File filesDir = context.getFilesDir();
    if (filesDir == null) {
      // The fallback is cached here too, so the file is not tried again until reset.
      cachedId = createFallbackId();
      return cachedId;
    }
    File installation = new File(filesDir, FILE_NAME);
    // The null argument is the default value used when the read fails or times out; the check
    // below handles it.
    String resolved =
        SafeReader.safeRead(
            installation.getAbsolutePath(),
            () -> reader.read(installation),
            null,
            readTimeoutMs);

    // An empty file is treated like a failure and also leads to the fallback.
    if (TextUtils.isEmpty(resolved)) {
      Logger.logWarning(TAG, "Unable to resolve persisted installation id, using in-memory fallback");
      // The fallback is not written to disk, so a later process may persist a different UUID.
      cachedId = createFallbackId();
      return cachedId;
    }

    cachedId = resolved;
    return resolved;
  }

  public static String readIdFile(File installation) throws IOException {
    try (RandomAccessFile f = new RandomAccessFile(installation, "r")) {
      // The whole file is read as the ID, without trimming; any trailing bytes become part of the
      // value.
      byte[] bytes = new byte[(int) f.length()];
      f.readFully(bytes);
      return new String(bytes, UTF8);
    }
  }

  public static String writeIdFile(File installation) throws IOException {
    // FileOutputStream truncates or creates the file, replacing any earlier content.
    try (FileOutputStream out = new FileOutputStream(installation)) {
      String id = UUID.randomUUID().toString();
      out.write(id.getBytes(UTF8));
      out.flush();
      return id;
    }
  }

  /** 重置安装 ID 状态、读取器和超时配置 */
  public static void reset() {
    // Clears both caches and restores the default reader and timeout, so the next getId starts
    // from scratch.
    cachedId = null;
    fallbackId = null;
    readTimeoutMs = 1000L;
    reader = DEFAULT_READER;
  }

  /** 设置读取超时时间 */
  public static void setReadTimeoutMs(long timeoutMs) {
    readTimeoutMs = timeoutMs;
  }

  /** 替换文件读取逻辑 */
  public static void setReader(@Nullable IdReader testReader) {
    reader = testReader;
  }

  /**
   * The lock ensures a single fallback per process, stable across calls until reset.
   */
  public synchronized static String createFallbackId() {
    if (!TextUtils.isEmpty(fallbackId)) {
      return fallbackId;
    }
    fallbackId = LogMessage.newBuilder("fallback-").append(UUID.randomUUID()).toString();
    return fallbackId;
  }
}
