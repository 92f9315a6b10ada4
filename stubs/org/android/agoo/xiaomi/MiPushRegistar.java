package org.android.agoo.xiaomi;

import android.content.Context;

/** Stand-in for Umeng's xiaomi push channel registration (MiPushRegistar, not served): the vendor push service is not available here, so nothing is registered. */
public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey, boolean isEmulator) {
    }
}
