package com.elrorel.device;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

import zz.base.lib.R;

/**
 * Checks whether a device may take a control now: each rule names a state that blocks it (the
 * child lock is on, a self-clean is running). A blocked control shows why, when a context is given.
 */
public class DeviceFilter {
    public static final int LOCK_ON = 1;
    public static final int CLEAN_ON = 2;

    private static final DeviceFilter INSTANCE = new DeviceFilter();

    public static DeviceFilter getInstance() {
        return INSTANCE;
    }

    public boolean filter(VDevice device, List<Integer> rules) {
        return filter(null, device, rules);
    }

    /** True when none of the rules blocks the device. */
    public boolean filter(Context context, VDevice device, List<Integer> rules) {
        for (Integer rule : rules) {
            if (rule == LOCK_ON && device.isLock()) {
                tip(context, R.string.common_device_control_lock_message);
                return false;
            }
            if (rule == CLEAN_ON && device.statusClean()) {
                tip(context, R.string.common_device_clean_not_end);
                return false;
            }
        }
        return true;
    }

    private static void tip(Context context, int message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
