/*
 * Static factories for state-dependent drawables. They build image selectors from resource ids,
 * and the single rounded rectangle that IButtonHelper uses for each state entry.
 */
package com.elrorel.widget.iwidget.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class MyDrawableState {

    /**
     * 创建图片 selector
     *
     * @param res
     * @param normal
     * @param selected
     * @return
     */

    public static StateListDrawable create(Resources res, int normal, int selected) {

        // One image serves both the pressed and the selected state, and the normal image is the
        // fallback.
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, res.getDrawable(selected));
        stateDrawable.addState(new int[]{android.R.attr.state_selected}, res.getDrawable(selected));
        stateDrawable.addState(new int[]{}, res.getDrawable(normal));
        return stateDrawable;

    }
    /**
     * 创建图片 selector
     * @param context
     * @param normal normal  默认状态
     * @param pressed 按下 状态
     * @param focused 聚焦
     * @param enabled 可操作
     * @return
     */
    public static StateListDrawable newSelector(Context context, int normal, int pressed, int focused, int enabled) {
        // An id of -1 means no drawable for that state; every other id is loaded from resources.
        StateListDrawable bg = new StateListDrawable();


        Drawable normalDrawable = normal == -1 ? null : context.getResources().getDrawable(normal);
        Drawable pressedDrawable = pressed == -1 ? null : context.getResources().getDrawable(
                pressed);
        Drawable focusedDrawable = focused == -1 ? null : context.getResources().getDrawable(focused);
        Drawable enabledDrawable = enabled == -1 ? null : context.getResources().getDrawable(enabled);

        // Pressed matches only together with enabled, and because entries are checked in order, a
        // pressed enabled view gets pressedDrawable before the plain enabled entry.
        bg.addState(new int[]{
                        android.R.attr.state_pressed, android.R.attr.state_enabled},
                pressedDrawable);
        bg.addState(new int[]{android.R.attr.state_enabled,
                        android.R.attr.state_focused},
                focusedDrawable);

        // Every enabled view that is not pressed and not focused stops here, so the later focused
        // and window-focused entries are reached only by disabled views.
        bg.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        bg.addState(new int[]{android.R.attr.state_focused},
                focusedDrawable);

        // enabledDrawable is shown only for a disabled, unfocused view in a focused window; for
        // example, a disabled button in the active window.
        bg.addState(new int[]{android.R.attr.state_window_focused}, enabledDrawable);
        bg.addState(new int[]{}, normalDrawable);
        return bg;
    }

    public static GradientDrawable createGradientDrawable( float corners,int stroke_width,int solid_color,int stroke_color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(solid_color);
        gradientDrawable.setCornerRadius(corners);
        // Only -1 skips the stroke. IButtonHelper passes a parsed width that defaults to 0, which
        // still calls setStroke with a width of 0.
        if(stroke_width != -1){
            gradientDrawable.setStroke(stroke_width,stroke_color);
        }
        return gradientDrawable;
    }
}
