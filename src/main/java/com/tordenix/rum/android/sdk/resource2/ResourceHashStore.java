/*
 * Keeps the set of known resource hashes in memory and mirrors it to a JSON file under the app's
 * files directory. The constructor loads the file once and discards it when its stored creation
 * time is more than 30 days old. Each hash that is new to the set rewrites the whole file together
 * with the creation time. Disk work and createdAtMs are guarded by lock, while the synchronized
 * set serves add, contains and size without that lock.
 */
package com.tordenix.rum.android.sdk.resource2;

import android.content.Context;

import com.tordenix.rum.android.sdk.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores known resource hashes, backed by a hash set persisted on disk.
 * The stored set is discarded once it is older than 30 days.
 */
public class ResourceHashStore {
    public static final String TAG = "ResourceHashStore";
    public static final String FILE_NAME = "resource-hash-store.json";
    public static final String KEY_HASHES = "hashes";
    public static final String KEY_CREATED_AT = "created_at_ms";
    /**
     * 30 * 24 * 60 * 60 * 1000 = 2,592,000,000 ms. The leading 30L keeps the arithmetic in long,
     * because this product is larger than the int maximum of 2,147,483,647.
     */
    public static final long MAX_AGE_MS = 30L * 24 * 60 * 60 * 1000; // 30 days
    public final Set<String> hashes = Collections.synchronizedSet(new HashSet<String>());
    public final File file;
    public final Object lock = new Object();
    /**
     * The reference time for expiry. It is written back on every persist, so age is counted from
     * the first creation and not from the latest write.
     */
    public long createdAtMs;

    public ResourceHashStore(Context context, String serviceId) {
        // Stored under filesDir/serviceId/sessionreplay/resources; a null serviceId yields a "null"
        // directory segment.
        this.file =
                new File(
                        context.getFilesDir(),
                        serviceId + "/sessionreplay/resources/" + FILE_NAME);
        load();
    }

    public final void load() {
        synchronized (lock) {
            long now = System.currentTimeMillis();
            // Setting this before any checks means a missing, empty or unreadable file starts a
            // fresh 30-day period.
            createdAtMs = now;

            if (file == null || !file.exists()) {
                return;
            }
            try {
                String json = readFile(file);
                if (json == null || json.isEmpty()) return;
                JSONObject root = new JSONObject(json);
                // If the key is missing, storedAt equals now, so the file is kept and now is what
                // gets saved next.
                long storedAt = root.optLong(KEY_CREATED_AT, now);

                // The comparison is strict. Stored 31 days ago: 2,678,400,000 > 2,592,000,000, so
                // the file is deleted. Stored exactly 30 days ago, it is kept.
                if (now - storedAt > MAX_AGE_MS) {
                    // Expired, reset
                    file.delete();
                    createdAtMs = now;
                    Logger.logInfo("ResourceHashStore", "Resource hash store expired (age > 30d), reset");
                    return;
                }

                createdAtMs = storedAt;
                JSONArray jsonArray = root.optJSONArray(KEY_HASHES);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Null and empty entries in the array are skipped, matching the filtering
                        // in add.
                        String value = jsonArray.optString(i, null);
                        if (value != null && !value.isEmpty()) {
                            hashes.add(value);
                        }
                    }
                }
                Logger.logDebug("ResourceHashStore", "Loaded %d known resource hashes", hashes.size());
            } catch (Exception e) {
                Logger.logWarning("ResourceHashStore", "Failed to load resource hash store: %s", e.getMessage());
            }
        }
    }

    /**
     * Adds a hash to the store and persists immediately if it was not known yet.
     */
    public void add(String hash) {
        if (hash == null || hash.isEmpty()) return;
        // A write happens only when the set actually changed, so re-adding a known hash costs no
        // disk access.
        if (hashes.add(hash)) {
            persist();
        }
    }

    /**
     * Returns the number of unique hashes in this store.
     */
    public int size() {
        return hashes.size();
    }

    /**
     * Checks if the given hash is already known.
     */
    public boolean contains(String hash) {
        return hash != null && hashes.contains(hash);
    }

    public final void persist() {
        synchronized (lock) {
            try {
                File parent = file.getParentFile();
                // The result of mkdirs is not checked; if the directory is still missing, the
                // write throws and the catch below logs it.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }

                List<String> snapshot;
                // Copying while holding the set's own monitor is required for iterating a
                // synchronizedSet. The lock order is always lock, then hashes.
                synchronized (hashes) {
                    snapshot = new ArrayList<>(hashes);
                }

                JSONArray jsonArray = new JSONArray();
                for (String h : snapshot) {
                    jsonArray.put(h);
                }
                JSONObject root = new JSONObject();
                root.put(KEY_CREATED_AT, createdAtMs);
                root.put(KEY_HASHES, jsonArray);

                // FileOutputStream truncates the file, so each persist replaces the whole file.
                writeFile(file, root.toString());
            } catch (Exception e) {
                Logger.logWarning("ResourceHashStore", "Failed to persist resource hash store: %s", e.getMessage());
            }
        }
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8.
     */
    public static String readFile(File f) throws IOException {
        try (FileInputStream fis = new FileInputStream(f)) {
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8");
        }
    }

    public static void writeFile(File f, String content) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(f)) {
            fos.write(content.getBytes("UTF-8"));
            fos.flush();
        }
    }
}
