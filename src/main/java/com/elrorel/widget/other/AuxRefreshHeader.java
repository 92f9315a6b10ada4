/*
 * A pull-to-refresh header for the SmartRefreshLayout library that shows a frame animation inside
 * an inflated layout. The constructors inflate the layout and take the AnimationDrawable from the
 * image background. setAnimationByMode can swap the background color and drawable at any time. The
 * layout then calls onStartAnimator to play the current animation and onFinish to stop it. Of the
 * other header callbacks, only getView, getSpinnerStyle and isSupportHorizontalDrag return values;
 * the rest have empty bodies.
 */
package com.elrorel.widget.other;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.elrorel.widget.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class AuxRefreshHeader extends LinearLayout implements RefreshHeader {
  /**
   * Root of the inflated layout; it is the single child added to this LinearLayout and carries the
   * mode background color.
   */
  private View parentView;
  /**
   * Always the AnimationDrawable currently set as the image background; it must be refreshed
   * whenever that background is replaced, or start and stop would act on a drawable no longer
   * shown.
   */
  private AnimationDrawable animation;
  private ImageView imageView;

  public AuxRefreshHeader(Context context) {
    super(context);
    initView(context);
  }

  public AuxRefreshHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public AuxRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Shared by all three constructors, so every instance starts with the same drawable that mode 1
   * selects, and the animation is ready before the layout can call onStartAnimator.
   */
  public void initView(Context context) {
    parentView = View.inflate(context, R.layout.layout_refresh, null);
    imageView = parentView.findViewById(R.id.imv);
    imageView.setBackgroundResource(R.drawable.refresh_animation_cold);
    // The cast assumes the drawable resource is an animation list; any other drawable type would
    // throw ClassCastException here.
    animation = (AnimationDrawable) imageView.getBackground();
    addView(parentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }

  /**
   * Only modes 1, 4, 2, 6 and 0 change the color and drawable; any other value keeps the previous
   * ones. When powerOn is false the grey color replaces whichever color was chosen, but the mode
   * drawable stays; for example mode 4 with powerOn false shows the mode 4 animation on grey.
   */
  public void setAnimationByMode(int mode, boolean powerOn) {
    if (mode == 1) {
      parentView.setBackgroundColor(0xff1878eb);
      imageView.setBackgroundResource(R.drawable.refresh_animation_cold);
    } else if (mode == 4) {
      parentView.setBackgroundColor(0xffff9300);
      imageView.setBackgroundResource(R.drawable.refresh_animation_heat);
    } else if (mode == 2) {
      parentView.setBackgroundColor(0xff26b8da);
      imageView.setBackgroundResource(R.drawable.refresh_animation_wet);
    } else if (mode == 6) {
      parentView.setBackgroundColor(0xff1bc394);
      imageView.setBackgroundResource(R.drawable.refresh_animation_fan);
    } else if (mode == 0) {
      parentView.setBackgroundColor(0xff804fe5);
      imageView.setBackgroundResource(R.drawable.refresh_animation_auto);
    }
    if (!powerOn) {
      parentView.setBackgroundColor(0xffcccccc);
    }
    // Re-read after the background may have changed, so the next start and stop calls reach the
    // animation now on screen.
    animation = (AnimationDrawable) imageView.getBackground();
  }

  @Override
  public View getView() {
    return this;
  }

  @NonNull
  @Override
  public SpinnerStyle getSpinnerStyle() {
    // Translate makes the header slide in together with the content rather than sitting behind it.
    return SpinnerStyle.Translate;
  }

  @Override
  public void setPrimaryColors(int... colors) {

  }

  @Override
  public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

  }

  @Override
  public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

  }

  @Override
  public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

  }

  @Override
  public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    // Called when the refresh begins, so the animation plays only while the layout is refreshing.
    animation.start();
  }

  @Override
  public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
    animation.stop();
    // The returned value is how long, in milliseconds, the layout waits before closing the header,
    // whether or not the refresh succeeded.
    return 100;
  }

  @Override
  public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                             @NonNull RefreshState newState) {

  }

  @Override
  public boolean isSupportHorizontalDrag() {
    return false;
  }

  @Override
  public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

  }
}
