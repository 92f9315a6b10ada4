/*
 * Holds typed references to the views of the voice-print edit-function layout: two lists, a
 * MyNestedScrollView and a title bar. The inflate overloads create a new tree from
 * fragment_voice_print_edit_function, and bind wraps an existing one; the shorter overloads fill
 * in DataBindingUtil's default component. A subclass supplies the views through the protected
 * constructor, and the fields do not change afterward.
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
import com.elrorel.widget.MyNestedScrollView;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class FragmentVoicePrintEditFunctionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerViewEnabled;

  @NonNull
  public final RecyclerView recyclerViewUnabled;

  @NonNull
  public final MyNestedScrollView scrollView;

  @NonNull
  public final SuperTitlebar tvTitle;

  /**
   * Arguments must arrive in this order. The two RecyclerView parameters share a type, so swapping
   * them would not be caught by the compiler.
   */
  protected FragmentVoicePrintEditFunctionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerViewEnabled, RecyclerView recyclerViewUnabled,
      MyNestedScrollView scrollView, SuperTitlebar tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewEnabled = recyclerViewEnabled;
    this.recyclerViewUnabled = recyclerViewUnabled;
    this.scrollView = scrollView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentVoicePrintEditFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps the caller's parent and attach choice and adds the default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoicePrintEditFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentVoicePrintEditFunctionBinding>inflateInternal(inflater, R.layout.fragment_voice_print_edit_function, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentVoicePrintEditFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoicePrintEditFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag mean the root comes back detached, with no parent
    // layout parameters applied.
    return ViewDataBinding.<FragmentVoicePrintEditFunctionBinding>inflateInternal(inflater, R.layout.fragment_voice_print_edit_function, null, false, component);
  }

  public static FragmentVoicePrintEditFunctionBinding bind(@NonNull View view) {
    // For a view tree that already exists; the layout id given to the base bind selects this
    // layout's binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVoicePrintEditFunctionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentVoicePrintEditFunctionBinding)bind(component, view, R.layout.fragment_voice_print_edit_function);
  }
}
