package com.dormelor.logic;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look: drawing the page under a transparent status bar, its colour, and dark or light
 * icons. Calls with a context that is not an Activity (or wraps none) do nothing.
 */
public class SystemBarHelper {

    /** The page draws under the status bar, which is black at the given alpha (0 = transparent). */
    public static void immersiveStatusBar(Context context, float alpha) {
        Activity activity = findActivity(context);
        if (activity != null) {
            immersiveStatusBar(activity.getWindow(), alpha);
        }
    }

    public static void immersiveStatusBar(Window window, float alpha) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(blend(Color.TRANSPARENT, alpha));
    }

    /** The status bar takes the colour, darkened by black at the given alpha. */
    public static void tintStatusBar(Context context, int color, float alpha) {
        Activity activity = findActivity(context);
        if (activity != null) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(blend(color, alpha));
        }
    }

    /** Dark status bar icons and text, for light pages. */
    public static void setStatusBarDarkMode(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            setStatusBarDarkMode(activity.getWindow());
        }
    }

    public static void setStatusBarDarkMode(Window window) {
        setLightStatusBar(window, true);
    }

    /** Light status bar icons and text, for dark pages. */
    public static void setStatusBarLightMode(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            setLightStatusBar(activity.getWindow(), false);
        }
    }

    /** Android's "light status bar" (dark icons), from Android 6. */
    public static void setStatusBarLightModeForM(Window window) {
        setLightStatusBar(window, true);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static void setLightStatusBar(Window window, boolean darkIcons) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** The colour with black laid over it at the given alpha (0..1). */
    static int blend(int color, float alpha) {
        float keep = 1 - Math.max(0f, Math.min(1f, alpha));
        int a = Color.alpha(color) + Math.round((255 - Color.alpha(color)) * (1 - keep));
        return Color.argb(a, Math.round(Color.red(color) * keep),
                Math.round(Color.green(color) * keep), Math.round(Color.blue(color) * keep));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
