/*
 * Returns the root views of every window in the process. On Android Q and later it calls the
 * public WindowInspector API; on older releases it reads the mViews field of
 * android.view.WindowManagerGlobal by reflection. Any failure is logged and turned into an empty
 * list.
 */
package com.tordenix.rum.android.sdk.ratelimit;

import android.os.Build;
import android.view.View;
import android.view.inspector.WindowInspector;

import com.tordenix.rum.android.sdk.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WindowViewsFinder {
    public static final String TAG = "SRWindowInspector";

    /**
     * Reflection handles are filled lazily by getViewsReflectively and reused on later calls, so
     * the lookup cost is paid once per process.
     */
    public static Class<?> windowManagerClass;
    public static Object windowManagerInstance;
    public static Field viewsField;

    /**
     * Retrieves all global window views.
     * 获取所有全局窗口视图。
     *
     * @return List of views.
     * 视图列表。
     */
    public static List<View> getGlobalWindowViews() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                List<View> views = WindowInspector.getGlobalWindowViews();
                return views != null ? views : Collections.emptyList();
            } else {
                return getViewsReflectively();
            }
        } catch (Throwable e) {
            Logger.logWarning(TAG, "Failed to retrieve global decor views: %s", e.getMessage());
            return Collections.emptyList();
        }
    }

    @SuppressWarnings("unchecked")
    public static List<View> getViewsReflectively() throws Exception {
        if (windowManagerClass == null) {
            windowManagerClass = Class.forName("android.view.WindowManagerGlobal");
        }
        if (windowManagerInstance == null) {
            Method getInstanceMethod = windowManagerClass.getMethod("getInstance");
            windowManagerInstance = getInstanceMethod.invoke(null);
        }
        if (viewsField == null) {
            viewsField = windowManagerClass.getDeclaredField("mViews");
            viewsField.setAccessible(true);
        }

        // If getInstance returned null, the instance stays unset and the next call retries it.
        if (windowManagerInstance == null) return Collections.emptyList();

        Object obj = viewsField.get(windowManagerInstance);
        // mViews may be a List or an array depending on the platform release. Each branch copies
        // only non-null View entries into a fresh list, so callers never hold the platform's
        // collection. Any other type yields an empty list.
        List<View> resultList = new ArrayList<>();

        // Compat: Handle different data types
        // 兼容性：处理不同的数据类型
        if (obj instanceof List<?>) {
            for (Object item : (List<?>) obj) {
                if (item instanceof View) resultList.add((View) item);
            }
        } else if (obj instanceof View[]) {
            for (View v : (View[]) obj) {
                if (v != null) resultList.add(v);
            }
        } else if (obj instanceof Object[]) {
            for (Object o : (Object[]) obj) {
                if (o instanceof View) resultList.add((View) o);
            }
        }

        return resultList;
    }
}
