/*
 * Callback that returns an Animator to play on the given item view.
 */
package com.dormelor.baseadapter.listener;

import android.animation.Animator;
import android.view.View;

/**
 * 条目动画
 */
public interface RBaseAnimator {
    Animator getAnimator(View view);
}
