/*
 * Derives one ARGB color from a Drawable. It unwraps inset, state-list and layer drawables
 * recursively down to a ColorDrawable or GradientDrawable. For gradients it reads the private fill
 * Paint, and then the Paint's color filter, through reflection. Every path ends in blendAlpha,
 * which swaps in the effective alpha. Any failure or unsupported type yields null instead of an
 * exception.
 */
package com.tordenix.rum.android.sdk.wireframe;

import android.graphics.BlendModeColorFilter;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import java.lang.reflect.Field;

public final class ColorExtractor {
    /**
     * Keeps the low 24 RGB bits so blendAlpha can place its own alpha in the top byte.
     */
    public static final long RGB_MASK = 0x00FFFFFFL;
    public static final int ALPHA_SHIFT = 24;
    public static final int ALPHA_MAX = 255;

    /**
     * RippleDrawable is tested before LayerDrawable because it is a LayerDrawable subclass; if the
     * order were swapped, its mask layer would not be skipped.
     */
    public static Integer extractColor(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        try {
            if (drawable instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) drawable;
                // The alpha byte inside getColor is discarded and the drawable's own alpha is used
                // instead.
                return blendAlpha(colorDrawable.getColor(), colorDrawable.getAlpha());
            } else if (drawable instanceof InsetDrawable) {
                return extractColor(((InsetDrawable) drawable).getDrawable());
            } else if (drawable instanceof RippleDrawable) {
                RippleDrawable rippleDrawable = (RippleDrawable) drawable;
                // findIndexByLayerId returns -1 when there is no mask layer, so no layer is
                // skipped in that case.
                int maskIndex = rippleDrawable.findIndexByLayerId(android.R.id.mask);
                return extractLayerColor((LayerDrawable) drawable, maskIndex);
            } else if (drawable instanceof LayerDrawable) {
                return extractLayerColor((LayerDrawable) drawable, -1);
            } else if (drawable instanceof GradientDrawable) {
                return extractGradientColor((GradientDrawable) drawable);
            } else if (drawable instanceof StateListDrawable) {
                return extractColor(drawable.getCurrent());
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Walks layers from index 0 upward and returns the first layer that yields a color; skipIndex
     * -1 skips nothing.
     */
    public static Integer extractLayerColor(LayerDrawable drawable, int skipIndex) {
        for (int i = 0; i < drawable.getNumberOfLayers(); i++) {
            if (i == skipIndex) {
                continue;
            }
            Drawable layer = drawable.getDrawable(i);
            Integer layerColor = extractColor(layer);
            if (layerColor != null) {
                return layerColor;
            }
        }
        return null;
    }

    public static Integer extractGradientColor(GradientDrawable drawable) {
        try {
            // If the private field does not exist on this platform, the exception is caught and
            // the result is null.
            Field paintField = GradientDrawable.class.getDeclaredField("mFillPaint");
            paintField.setAccessible(true);
            Object paintObject = paintField.get(drawable);
            if (!(paintObject instanceof Paint)) {
                return null;
            }
            Paint paint = (Paint) paintObject;
            // Combines the two alphas in the 0–255 range. For example, paint 255 with drawable 128
            // gives 128, while paint 100 with drawable 2 gives 200/255, which integer division
            // makes 0, so the result is null.
            int alpha = (paint.getAlpha() * drawable.getAlpha()) / ALPHA_MAX;
            if (alpha == 0) {
                return null;
            }
            int color = paint.getColor();
            Integer filterColor = extractFilterColor(paint.getColorFilter());
            // A filter color replaces the paint color, but its alpha byte is replaced by the
            // combined alpha.
            return blendAlpha(filterColor != null ? filterColor : color, alpha);
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static Integer extractFilterColor(ColorFilter filter) {
        if (filter == null) {
            return null;
        }
        try {
            // From API 29 on, BlendModeColorFilter exposes its color publicly. Other filters are
            // read through an mColor field, which getDeclaredField looks up only on the concrete
            // class and not on its superclasses.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && filter instanceof BlendModeColorFilter) {
                return ((BlendModeColorFilter) filter).getColor();
            }
            Field colorField = filter.getClass().getDeclaredField("mColor");
            colorField.setAccessible(true);
            Object colorObject = colorField.get(filter);
            if (colorObject instanceof Integer) {
                return (Integer) colorObject;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static int blendAlpha(int color, int alpha) {
        // For example, color 0x80FF0000 with alpha 255 gives 0xFFFF0000. The int cast keeps the
        // low 32 bits, so the result is negative whenever alpha is 128 or more.
        return (int) (((long) alpha << ALPHA_SHIFT) | (color & RGB_MASK));
    }

}
