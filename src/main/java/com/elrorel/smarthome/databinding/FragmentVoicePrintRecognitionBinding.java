/*
 * Gives typed access to the three views with ids in the fragment_voice_print_recognition layout,
 * and to the static entry points that create or attach a binding for it. Each overload without a
 * component fills in DataBindingUtil's default component and forwards to its deprecated twin. That
 * twin passes this layout's id to inflateInternal or bind. The constructor is protected and takes
 * views that have already been found, so callers reach an instance through inflate or bind.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;

/**
 * Binding for R.layout.fragment_voice_print_recognition; each public final field holds the view found for one id in that
 * layout.
 */
public abstract class FragmentVoicePrintRecognitionBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNewVoicePrint;

  @NonNull
  public final LinearLayout containerNoData;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Each view field is set once here and never changes. _localFieldCount goes to ViewDataBinding,
   * and FragmentVoicePrintRecognitionBindingImpl passes 0 because it observes no fields.
   */
  protected FragmentVoicePrintRecognitionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnNewVoicePrint,
      LinearLayout containerNoData,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNewVoicePrint = btnNewVoicePrint;
    this.containerNoData = containerNoData;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentVoicePrintRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent given, the inflated root takes its layout params from that parent. With
    // attachToRoot false, the caller still has to add the root to the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoicePrintRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVoicePrintRecognitionBinding>inflateInternal(inflater, R.layout.fragment_voice_print_recognition, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVoicePrintRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoicePrintRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned root is detached and gets no layout params
    // from a container.
    return ViewDataBinding.<FragmentVoicePrintRecognitionBinding>inflateInternal(inflater, R.layout.fragment_voice_print_recognition, null, false, component);
  }

  @NonNull
  public static FragmentVoicePrintRecognitionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoicePrintRecognitionBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout. The cast assumes the layout id resolves to
    // this binding type.
    return (FragmentVoicePrintRecognitionBinding)bind(component, view, R.layout.fragment_voice_print_recognition);
  }
}
