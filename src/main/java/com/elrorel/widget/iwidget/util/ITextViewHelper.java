/*
 * Gives a text view one rounded GradientDrawable background from the ITextView corner, stroke and
 * solid colour attributes, but only when the view has no background yet. Unlike IButtonHelper it
 * has no per-state colours, and it sets the background itself through ViewHelp.
 */
package com.elrorel.widget.iwidget.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.elrorel.widget.R;

public class ITextViewHelper {
    /**
     * 构造形状
     */
    public static void parseBackground(Context context, TypedArray typedArray, TextView view) {
        float corners = typedArray.getDimensionPixelSize(R.styleable.ITextView_yi_corners, 0);
        int stroke_width = typedArray.getDimensionPixelSize(R.styleable.ITextView_yi_stroke_width, 0);

        int solid_color = typedArray.getColor(R.styleable.ITextView_yi_solid_color, 0);
        int stroke_color = typedArray.getColor(R.styleable.ITextView_yi_stroke_color, 0);

        // The attributes are read before this check, but nothing is applied when a background
        // already exists.
        Drawable background = view.getBackground();
        if (background != null) {
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(solid_color);
        gradientDrawable.setCornerRadius(corners);
        // A stroke is drawn only for a positive width, so a stroke colour without a width has no
        // effect.
        if (stroke_width > 0) {
            gradientDrawable.setStroke(stroke_width, stroke_color);
        }

        ViewHelp.setBackground(view, gradientDrawable);
    }


}
