/*
 * Builds a short horizontal shake animation for views.
 */
package com.elrorel.smarthome.utils.util;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    /**
     * 晃动动画
     *
     * @param counts 晃动次数
     */
    public static Animation shakeAnimation(int counts) {
        Animation shake = new TranslateAnimation(-10f, 10f, 0, 0);
        // `CycleInterpolator` repeats the motion `counts` times within the fixed 300 ms, so 3
        // gives three shakes of about 100 ms each.
        shake.setInterpolator(new CycleInterpolator(counts));
        shake.setDuration(300);
        return shake;
    }
}
