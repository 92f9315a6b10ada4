/*
 * Resolves which on-screen view a touch lands on and turns it into a name and attribute map. A
 * static block runs detectLibraries once per class load, so the RecyclerView and NestedScrollView
 * class references are in place before any instance call. findTarget walks the tree breadth-first
 * from the root, using containsPoint to prune subtrees and isScrollable or isTappable to choose
 * matches. getViewName and getAttributes both depend on resolveResourceName, which falls back to a
 * hex form of the id when no entry name can be found.
 */
package com.tordenix.rum.android.sdk.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.tordenix.rum.android.sdk.log.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AndroidActionTrackingStrategy implements ActionTrackingStrategy {
    public static final String TAG = "AndroidActionTrackingStrategy";

    public static final String RECYCLER_VIEW_CLASS_NAME = "androidx.recyclerview.widget.RecyclerView";
    public static final String NESTED_SCROLL_VIEW_CLASS_NAME = "androidx.core.widget.NestedScrollView";

    public static final String RECYCLER_VIEW_CLASS_NAME_LEGACY = "android.support.v7.widget.RecyclerView";
    public static final String NESTED_SCROLL_VIEW_CLASS_NAME_LEGACY = "android.support.v4.widget.NestedScrollView";

    /**
     * These fields are tri-state: null until detection runs, then true or false.
     * supportLibraryDetected stays null whenever AndroidX is found, because the legacy lookup is
     * then never tried.
     */
    public static Boolean androidXDetected = null;
    public static Boolean supportLibraryDetected = null;
    public static Class<?> recyclerViewClass = null;
    public static Class<?> nestedScrollViewClass = null;

    static {
        // Runs at class load, so the scroll checks in isScrollable already see the class
        // references detected here.
        detectLibraries();
    }

    /**
     * The fallback names are the support-library ones, tried when the AndroidX lookup fails; if
     * they fail too, supportLibraryDetected ends up false.
     */
    public static void detectLibraries() {
        try {
            recyclerViewClass = Class.forName(RECYCLER_VIEW_CLASS_NAME);
            nestedScrollViewClass = Class.forName(NESTED_SCROLL_VIEW_CLASS_NAME);
            androidXDetected = true;
            Logger.logInfo(TAG, "AndroidX libraries detected");
        } catch (ClassNotFoundException e) {
            androidXDetected = false;
            try {
                recyclerViewClass = Class.forName(RECYCLER_VIEW_CLASS_NAME_LEGACY);
                nestedScrollViewClass = Class.forName(NESTED_SCROLL_VIEW_CLASS_NAME_LEGACY);
                supportLibraryDetected = true;
                Logger.logInfo(TAG, "Support Library detected");
            } catch (ClassNotFoundException e2) {
                supportLibraryDetected = false;
                Logger.logWarning(TAG, "Neither AndroidX nor Support Library detected for RecyclerView/NestedScrollView");
            }
        }
    }

    /**
     * A view counts as scrollable only if it is visible and is a known scrolling type, or is a
     * ViewGroup that reports itself as a scroll container.
     */
    @Override
    public boolean isScrollable(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }

        if (view instanceof ScrollView || view instanceof AbsListView) {
            return true;
        }

        // The class references are null when neither library was found, which skips these
        // reflective checks.
        if (recyclerViewClass != null && recyclerViewClass.isInstance(view)) {
            return true;
        }

        if (nestedScrollViewClass != null && nestedScrollViewClass.isInstance(view)) {
            return true;
        }

        // isScrollContainer alone is not enough; the view must also be a ViewGroup.
        if (view.isScrollContainer() && view instanceof ViewGroup) {
            return true;
        }

        return false;
    }

    /**
     * All four conditions must hold, so a disabled or non-clickable view is never a tap target,
     * even when it is visible.
     */
    @Override
    public boolean isTappable(View view) {
        return view != null && view.getVisibility() == View.VISIBLE && view.isClickable() && view.isEnabled();
    }

    @Override
    public String getViewName(View view) {
        if (view == null) {
            return "unknown";
        }

        // A resource name beginning with "0x" is the hex fallback from formatHexId, meaning the id
        // had no resolvable entry name. In that case the class name is used instead.
        int viewId = view.getId();
        if (viewId != View.NO_ID) {
            String resourceName = resolveResourceName(view.getContext(), viewId);
            if (!resourceName.startsWith("0x")) {
                return resourceName;
            }
        }

        // getCanonicalName returns null for anonymous and local classes, so the simple name is
        // used for those.
        String className = view.getClass().getCanonicalName();
        if (className == null) {
            className = view.getClass().getSimpleName();
        }

        return className;
    }

    @Override
    public View findTarget(View rootView, MotionEvent event, boolean isScroll) {
        if (rootView == null || event == null) {
            return null;
        }

        // Breadth-first walk; the deepest matching view under the touch point wins
        View target = null;
        // Raw coordinates are screen-absolute, matching the screen-based rectangles that
        // containsPoint compares against.
        float x = event.getRawX();
        float y = event.getRawY();
        LinkedList<View> queue = new LinkedList<>();
        queue.offer(rootView);

        while (!queue.isEmpty()) {
            View current = queue.poll();

            // A view that does not contain the point is skipped together with its whole subtree,
            // because its children are never enqueued.
            if (!containsPoint(current, x, y)) {
                continue;
            }

            boolean matches = isScroll ? isScrollable(current) : isTappable(current);
            // The target is overwritten on every match, so the last match in visit order wins.
            // Among siblings at the same depth, that is the later child.
            if (matches) {
                target = current;
            }

            if (current instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) current;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    // Invisible children are never enqueued, so neither they nor anything beneath
                    // them can become a target.
                    if (child != null && child.getVisibility() == View.VISIBLE) {
                        queue.offer(child);
                    }
                }
            }
        }

        return target;
    }

    /**
     * Both branches treat the edges as inclusive. For example, a view at left 100 with width 50
     * contains x = 150.
     */
    public final boolean containsPoint(View view, float x, float y) {
        Rect rect = new Rect();
        boolean globalVisible = view.getGlobalVisibleRect(rect);

        // getGlobalVisibleRect returns false when no part of the view is visible on screen. The
        // fallback then uses the view's full unclipped bounds from its on-screen location.
        if (globalVisible) {
            return x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();

        return x >= left && x <= right && y >= top && y <= bottom;
    }

    @Override
    public Map<String, Object> getAttributes(View view) {
        Map<String, Object> attributes = new HashMap<>();
        if (view == null) {
            return attributes;
        }

        // Unlike getViewName, the target name here is always the class name, even when the view
        // has an id.
        String className = view.getClass().getCanonicalName();
        if (className == null) {
            className = view.getClass().getSimpleName();
        }
        attributes.put("action.target_name", className);

        int viewId = view.getId();
        if (viewId != View.NO_ID) {
            // The hex fallback is stored as-is, so this value may be "0x..." rather than an entry
            // name.
            attributes.put("action.target.resource_id", resolveResourceName(view.getContext(), viewId));
        }

        return attributes;
    }

    /**
     * Returns the hex form both when context is null and when the id has no resource entry, so
     * callers never get null or an exception.
     */
    public final String resolveResourceName(Context context, int resourceId) {
        try {
            if (context != null) {
                return context.getResources().getResourceEntryName(resourceId);
            } else {
                return formatHexId(resourceId);
            }
        } catch (Resources.NotFoundException ignored) {
            return formatHexId(resourceId);
        }
    }

    /**
     * Pads to eight lowercase hex digits, so 255 becomes "0x000000ff". A negative int prints as
     * its 32-bit two's-complement value.
     */
    public final String formatHexId(int id) {
        return String.format("0x%08x", id);
    }
}
