package org.android.agoo.vivo;

import android.content.Context;

/** Stand-in for Umeng's vivo push channel registration (VivoRegister, not served): the vendor push service is not available here, so nothing is registered. */
public class VivoRegister {
    public static void register(Context context) {
    }
}
