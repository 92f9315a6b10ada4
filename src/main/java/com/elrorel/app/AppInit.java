package com.elrorel.app;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.lang.reflect.Method;

import zz.base.lib.log.Finelog;

/**
 * Start-up of the app's own libraries, right after ARouter.init: the log switch, and the route
 * table. The table is the generated-style classes in com.alibaba.android.arouter.routes (ARouter's
 * own and the app's); they are handed to ARouter the way its register plug-in does at build time,
 * since no class scan of an APK finds them here.
 */
public class AppInit {
    static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
    };

    public static void init(boolean showLog) {
        Finelog.init(showLog);
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
            // ARouter looked up its interceptor service before the table was there: look again.
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("route table not registered", e);
        }
    }
}
