/*
 * Gives the speech control record layout a binding type with no view fields, only the root held by
 * ViewDataBinding. Inflation goes through the default-component overloads to the deprecated ones,
 * which call inflateInternal with R.layout.fragment_speech_control_record; bind attaches to a view
 * that is already inflated.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Binding for R.layout.fragment_speech_control_record; each public final field holds the view found for one id in that
 * layout.
 */
public abstract class FragmentSpeechControlRecordBinding extends ViewDataBinding {
  /**
   * Stores nothing of its own; the subclass passes 0 for _localFieldCount because nothing is
   * observed.
   */
  protected FragmentSpeechControlRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentSpeechControlRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeechControlRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to root; false only uses root for layout
    // parameters.
    return ViewDataBinding.<FragmentSpeechControlRecordBinding>inflateInternal(inflater, R.layout.fragment_speech_control_record, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpeechControlRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeechControlRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the result is detached and has no parent layout parameters.
    return ViewDataBinding.<FragmentSpeechControlRecordBinding>inflateInternal(inflater, R.layout.fragment_speech_control_record, null, false, component);
  }

  @NonNull
  public static FragmentSpeechControlRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeechControlRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the binding found for this layout id being a subclass of this type.
    return (FragmentSpeechControlRecordBinding)bind(component, view, R.layout.fragment_speech_control_record);
  }
}
