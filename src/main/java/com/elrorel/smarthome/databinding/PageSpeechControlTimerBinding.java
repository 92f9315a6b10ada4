/*
 * Gives typed access to the views of the page_speech_control_timer layout, a RecyclerView and a
 * SuperTitlebar, through a data-binding object. Each inflate and bind overload without a component
 * argument passes DataBindingUtil.getDefaultComponent() to the overload that takes one. Those
 * overloads hand the layout id to ViewDataBinding, which inflates or binds the view tree and
 * returns the concrete binding object for it.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class PageSpeechControlTimerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SuperTitlebar titlebar;

  /**
   * Subclasses pass in views already resolved from the inflated root, so both fields are set once
   * and never reassigned; _localFieldCount is the number of observable fields the binding tracks.
   */
  protected PageSpeechControlTimerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SuperTitlebar titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titlebar = titlebar;
  }

  @NonNull
  public static PageSpeechControlTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageSpeechControlTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root is only used to
    // supply layout parameters.
    return ViewDataBinding.<PageSpeechControlTimerBinding>inflateInternal(inflater, R.layout.page_speech_control_timer, root, attachToRoot, component);
  }

  @NonNull
  public static PageSpeechControlTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageSpeechControlTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the returned root is detached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<PageSpeechControlTimerBinding>inflateInternal(inflater, R.layout.page_speech_control_timer, null, false, component);
  }

  public static PageSpeechControlTimerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageSpeechControlTimerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding framework which binding class to build for an already
    // inflated view, and the cast narrows the generic result to this page's type.
    return (PageSpeechControlTimerBinding)bind(component, view, R.layout.page_speech_control_timer);
  }
}
