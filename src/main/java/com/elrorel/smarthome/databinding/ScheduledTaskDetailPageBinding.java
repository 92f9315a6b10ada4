/*
 * Gives typed access to the views of the scheduled_task_detail_page layout: a title bar, a time
 * row with time and repeat texts, and an action pane with an image, action and device texts and a
 * right-hand image. Each inflate and bind overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to the overload that takes one. Those overloads hand the
 * layout id to ViewDataBinding, which inflates or binds the tree and returns the concrete binding.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class ScheduledTaskDetailPageBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout actionPane;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvRepeat;

  @NonNull
  public final TextView tvTime;

  /**
   * The argument order here fixes which resolved view lands in which field, so a subclass must
   * pass the views in exactly this order.
   */
  protected ScheduledTaskDetailPageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout actionPane, ImageView img, ImageView ivRight,
      LinearLayout llTime, SuperTitlebar titlebar, TextView tvAction, TextView tvDevice,
      TextView tvRepeat, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionPane = actionPane;
    this.img = img;
    this.ivRight = ivRight;
    this.llTime = llTime;
    this.titlebar = titlebar;
    this.tvAction = tvAction;
    this.tvDevice = tvDevice;
    this.tvRepeat = tvRepeat;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ScheduledTaskDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates against a parent; root may be null, in which case no parent layout parameters
    // apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduledTaskDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new tree is added to root as well as returned wrapped in the
    // binding.
    return ViewDataBinding.<ScheduledTaskDetailPageBinding>inflateInternal(inflater, R.layout.scheduled_task_detail_page, root, attachToRoot, component);
  }

  @NonNull
  public static ScheduledTaskDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduledTaskDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return a detached tree with no parent layout
    // parameters.
    return ViewDataBinding.<ScheduledTaskDetailPageBinding>inflateInternal(inflater, R.layout.scheduled_task_detail_page, null, false, component);
  }

  public static ScheduledTaskDetailPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScheduledTaskDetailPageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view tree that is already inflated from this layout; the cast narrows the generic
    // binding to this page's type.
    return (ScheduledTaskDetailPageBinding)bind(component, view, R.layout.scheduled_task_detail_page);
  }
}
