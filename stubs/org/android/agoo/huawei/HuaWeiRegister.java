package org.android.agoo.huawei;

import android.content.Context;

/** Stand-in for Umeng's huawei push channel registration (HuaWeiRegister, not served): the vendor push service is not available here, so nothing is registered. */
public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
