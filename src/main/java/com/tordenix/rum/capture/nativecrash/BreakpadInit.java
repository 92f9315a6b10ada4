/*
 * Loads the native crash library once through a replaceable loader and starts native minidump
 * capture for a dump directory. Later it lists that directory's .dmp files, turning each into a
 * NativeCrashInfo through the native minidumpCallback or deleting them. The loaded flag is set
 * only after a successful load, so a failed load is tried again on the next initialize.
 */
package com.tordenix.rum.capture.nativecrash;

import android.text.TextUtils;

import com.tordenix.rum.android.sdk.text.LogMessage;
import com.tordenix.rum.android.sdk.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BreakpadInit {
    public static final String TAG = "NativeCrash";
    public static volatile boolean loaded = false;
    /**
     * Replaced through setLoader, which ignores null; resetLoader restores the System.loadLibrary
     * loader.
     */
    public static LibraryLoader loader = new SystemLibraryLoader();

    public interface LibraryLoader {
        void loadLibrary(String name) throws UnsatisfiedLinkError;
    }

    public static class SystemLibraryLoader implements LibraryLoader {
        @Override
        public void loadLibrary(String name) throws UnsatisfiedLinkError {
            System.loadLibrary(name);
        }
    }

    public static void setLoader(LibraryLoader customLoader) {
        if (customLoader != null) {
            loader = customLoader;
        }
    }

    public static void resetLoaded() {
        loaded = false;
    }

    public static void resetLoader() {
        loader = new SystemLibraryLoader();
    }

    public static boolean isLoaded() {
        return loaded;
    }

    private static native void initBreakpadNative(String dumpDirPath);

    /**
     * Returns null for an empty path or a directory that cannot be listed, and an empty list when
     * no .dmp file exists. Files the native parser returns null for are left out.
     */
    public static List<NativeCrashInfo> collectMinidumps(String dumpDirPath) {
        if (TextUtils.isEmpty(dumpDirPath)) return null;
        File dumpDir = new File(dumpDirPath);
        File[] files = dumpDir.listFiles((dir, name) -> name.endsWith(".dmp"));
        if (files == null) return null;
        ArrayList<NativeCrashInfo> crashList = new ArrayList<>();
        for (File file : files) {
            NativeCrashInfo crashInfo = minidumpCallback(dumpDirPath + "/" + file.getName());
            if (crashInfo != null) {
                crashList.add(crashInfo);
            }
        }
        return crashList;
    }

    /**
     * Returns true when there is nothing to delete. It stops at the first file that fails to
     * delete and returns false, leaving the files after it in place.
     */
    public static boolean deleteMinidumps(String dumpDirPath) {
        if (TextUtils.isEmpty(dumpDirPath)) return true;
        File dumpDir = new File(dumpDirPath);
        File[] files = dumpDir.listFiles((dir, name) -> name.endsWith(".dmp"));
        if (files == null) return true;
        for (File file : files) {
            if (!file.delete()) return false;
        }
        return true;
    }

    public static void initialize(String dumpDirPath) {
        if (!loaded) {
            try {
                loader.loadLibrary("rum-native-core");
                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                Logger.logError(TAG, LogMessage.create("loadLibrary breakpad-core error: ")
                        .append(e.getMessage()).toString(), new Object[0]);
                // Rethrowing leaves loaded false and skips the native init below.
                throw e;
            }

        }
        // Runs on every call, also when the library was already loaded.
        initBreakpadNative(dumpDirPath);
    }

    private static native NativeCrashInfo minidumpCallback(String filePath);

}
