/*
 * Exposes the three views of the speech scene complete layout as typed fields and provides static
 * inflate and bind factories for it. A subclass supplies the views through the protected
 * constructor, which stores them unchanged. The short inflate and bind overloads add
 * DataBindingUtil's default component and forward to the deprecated ones that work on
 * R.layout.fragment_speech_scene_complete.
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
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTextView;

/**
 * Binding for R.layout.fragment_speech_scene_complete; each public final field holds the view found for one id in that
 * layout.
 */
public abstract class FragmentSpeechSceneCompleteBinding extends ViewDataBinding {
  /**
   * Typed as ITextView rather than a platform widget, so only that type's members are visible
   * without a cast.
   */
  @NonNull
  public final ITextView btnComplete;

  @NonNull
  public final SuperTextView tvName;

  @NonNull
  public final SuperTextView tvVoiceCommand;

  /**
   * tvName and tvVoiceCommand share a type, so swapping them in a subclass call still compiles but
   * wires each field to the other view.
   */
  protected FragmentSpeechSceneCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ITextView btnComplete,
      SuperTextView tvName,
      SuperTextView tvVoiceCommand) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnComplete = btnComplete;
    this.tvName = tvName;
    this.tvVoiceCommand = tvVoiceCommand;
  }

  @NonNull
  public static FragmentSpeechSceneCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeechSceneCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only provides layout parameters and the returned root is
    // not added to it.
    return ViewDataBinding.<FragmentSpeechSceneCompleteBinding>inflateInternal(inflater, R.layout.fragment_speech_scene_complete, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpeechSceneCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeechSceneCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpeechSceneCompleteBinding>inflateInternal(inflater, R.layout.fragment_speech_scene_complete, null, false, component);
  }

  @NonNull
  public static FragmentSpeechSceneCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeechSceneCompleteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding created for this layout id being of this type.
    return (FragmentSpeechSceneCompleteBinding)bind(component, view, R.layout.fragment_speech_scene_complete);
  }
}
