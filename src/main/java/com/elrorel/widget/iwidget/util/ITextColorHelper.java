/*
 * Turns normal, pressed and selected text colours from ITextView attributes into a ColorStateList.
 * A value of 0 means unset for each colour. Without a normal colour the result is null, so the
 * caller keeps its existing text colour.
 */
package com.elrorel.widget.iwidget.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import com.elrorel.widget.R;

public class ITextColorHelper {

    /**
     * 配置字体色
     *
     * @param context
     * @param typedArray
     * @return
     */

    public static ColorStateList parseTextColor(Context context, TypedArray typedArray) {
        // Because 0 doubles as unset, a colour whose int value is 0 cannot be chosen through these
        // attributes.
        int normal = typedArray.getColor(R.styleable.ITextView_yi_text_color_normal, 0);
        int pressed = typedArray.getColor(R.styleable.ITextView_yi_text_color_pressed, 0);
        int selected = typedArray.getColor(R.styleable.ITextView_yi_text_color_selected, 0);


        ColorStateList textColor = getColorStateList(normal, pressed, selected);
        if (textColor!=null) {
            return textColor;
        }

        return null;
    }

    /**
     * 当需要 pressed 和 selected 的时候调用
     *
     * @param normal
     * @param pressed
     * @param selected
     * @return
     */
    public static ColorStateList getColorStateList(int normal, int pressed, int selected) {
        ColorStateList textColor;
        // The chosen builder depends on which extras are non-zero; for example, normal N, pressed
        // 0 and selected S goes to newColorStateN_S.
        if (normal != 0) {
            if (pressed != 0 && selected != 0) {
                textColor = MyColorState.newColorStateN_P_S(normal, pressed, selected);
            } else if (pressed != 0) {
                textColor = MyColorState.newColorStateN_P(normal, pressed);
            } else if (selected != 0) {
                textColor = MyColorState.newColorStateN_S(normal, selected);
            }else {
                textColor = null;
            }

            // If no combined list was built, the normal colour alone covers every state.
            if (textColor == null) {
                return ColorStateList.valueOf(normal);
            } else {
                return textColor;
            }
        }
        return null;
    }

}
