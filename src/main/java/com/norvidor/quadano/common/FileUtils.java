/*
 * Saves a bitmap as PNG, or raw bytes, to a file after creating any missing parent folders. Each
 * saver returns false on an I/O error and closes the stream through close() in its finally block.
 */
package com.norvidor.quadano.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes images and bytes to files, creating the folders on the way. */
public class FileUtils {

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        // The mkdirs result is not checked. A folder that could not be made shows up as an
        // IOException when the stream opens, which gives false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream replaces any existing file's contents.
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect. The result is compress's own
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean saveBytesToFile(byte[] data, File file) {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean saveBytesToFile(byte[] data, String dir, String name) {
        return saveBytesToFile(data, new File(dir, name));
    }

    private static void close(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
