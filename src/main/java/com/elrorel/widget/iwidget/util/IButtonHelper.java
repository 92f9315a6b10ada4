/*
 * Builds a state-dependent rounded-rectangle background for a text view from ITextView attributes.
 * parseBackground reads the corner radius, stroke width and per-state solid and stroke colours
 * into fields, then calls build. build turns those fields into a StateListDrawable whose entries
 * are GradientDrawables sharing one radius and one stroke width. The fields are the only state
 * passed between the two methods, so build called on a new helper uses all zeros.
 */
package com.elrorel.widget.iwidget.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import com.elrorel.widget.R;

public class IButtonHelper {

    /*---------------------- shape ---------------------*/
    private float corners;
    private int solid_color;
    private int stroke_width;
    private int stroke_color;

    /**
     * The pressed entry is created only when solid_color_pressed is non-zero; a pressed stroke
     * colour on its own does not add it.
     */
    private int solid_color_pressed;
    private int stroke_color_pressed;

    private int solid_color_selected;
    private int stroke_color_select;

    /**
     * Unlike pressed and selected, the unable entry is created when either of these two colours is
     * non-zero.
     */
    private int solid_color_unable;
    private int stroke_color_unable;


    public Drawable parseBackground(Context context, TypedArray typedArray, TextView view) {
        // Missing attributes read as 0, and build treats 0 as unset for the optional state
        // colours.
        corners = typedArray.getDimensionPixelSize(R.styleable.ITextView_yi_corners, 0);
        solid_color = typedArray.getColor(R.styleable.ITextView_yi_solid_color, 0);
        solid_color_pressed = typedArray.getColor(R.styleable.ITextView_yi_solid_color_pressed, 0);
        solid_color_selected = typedArray.getColor(R.styleable.ITextView_yi_solid_color_selected, 0);
        solid_color_unable = typedArray.getColor(R.styleable.ITextView_yi_solid_color_unable, 0);

        stroke_width = typedArray.getDimensionPixelSize(R.styleable.ITextView_yi_stroke_width, 0);
        stroke_color = typedArray.getColor(R.styleable.ITextView_yi_stroke_color, 0);
        stroke_color_pressed = typedArray.getColor(R.styleable.ITextView_yi_stroke_color_pressed, 0);
        stroke_color_select = typedArray.getColor(R.styleable.ITextView_yi_stroke_color_selected, 0);
        stroke_color_unable = typedArray.getColor(R.styleable.ITextView_yi_stroke_color_unable, 0);

        return build();
    }

    /**
     * 创建背景
     */
    public Drawable build() {
        // A StateListDrawable uses the first entry whose states all match the view, so the order
        // of addState calls sets priority: pressed, then selected, then enabled.
        StateListDrawable stateListDrawable = new StateListDrawable();

        //normal
        GradientDrawable gradientDrawable = MyDrawableState.createGradientDrawable(corners, stroke_width, solid_color, stroke_color);

        //pressed
        if (solid_color_pressed != 0) {
            GradientDrawable grad_pressed = MyDrawableState.createGradientDrawable(corners, stroke_width, solid_color_pressed, stroke_color_pressed);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, grad_pressed);
        }
        //selected
        if (solid_color_selected != 0) {
            GradientDrawable grad_selected = MyDrawableState.createGradientDrawable(corners, stroke_width, solid_color_selected, stroke_color_select);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, grad_selected);
        }
        //enable
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, gradientDrawable);

        //window
        if (solid_color_unable !=0 || stroke_color_unable !=0){
            GradientDrawable grad_unable = MyDrawableState.createGradientDrawable(corners, stroke_width, solid_color_unable, stroke_color_unable);
            // Together, the focused and unfocused window entries cover every disabled view; for
            // example, a disabled button in an unfocused window matches the second one.
            stateListDrawable.addState(new int[]{android.R.attr.state_window_focused}, grad_unable);
            stateListDrawable.addState(new int[]{-android.R.attr.state_window_focused}, grad_unable);
        }
        // Empty-state catch-all, reached only by a disabled view when no unable colours were set.
        stateListDrawable.addState(new int[]{}, gradientDrawable);
        return stateListDrawable;
    }


}
