package com.tordenix.rum.android.sdk.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The processor facts for the app context.
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static Integer getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The first core's highest frequency in GHz, or null where the system does not tell it.
     */
    public static Double getProcessorFrequency() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            return line == null ? null : Long.parseLong(line.trim()) / 1_000_000d;
        } catch (Exception e) {
            return null;
        }
    }
}
