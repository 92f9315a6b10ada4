/*
 * Reads an asset or a file fully into memory through readAll, and wipes the app's storage through
 * the recursive deleteChildren. Read failures are turned into return values ("" for assets, null
 * for files) instead of exceptions.
 */
package com.dormelor.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** File helpers. */
public class AuxFileUtils {

    /** The asset's text (UTF-8), or "" when it can't be read. */
    public static String readAssetsFile(Context context, String fileName) {
        // Try-with-resources closes the stream on both paths, and an IOException from open or from
        // read gives "".
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] readFileToByteArray(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes the app's own files, caches, preferences and databases. */
    public static void clearAllData(Context context) {
        // This is the folder holding the files dir, which the code searches for "shared_prefs" and
        // "databases"; when it is null, those two are skipped.
        File dataDir = context.getFilesDir().getParentFile();
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getFilesDir());
        if (dataDir != null) {
            deleteChildren(new File(dataDir, "shared_prefs"));
            deleteChildren(new File(dataDir, "databases"));
        }
        if (context.getExternalCacheDir() != null) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    /**
     * Works depth-first and keeps dir itself. listFiles returns null for a plain file or an
     * unreadable folder, which ends the recursion there. Failed deletes are ignored.
     */
    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteChildren(file);
            file.delete();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in 8192-byte chunks until read returns -1, so the whole content ends up in
        // memory.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
