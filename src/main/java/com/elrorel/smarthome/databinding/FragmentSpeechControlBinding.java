/*
 * Holds typed references to the views of the speech control layout and offers static factories for
 * it. The nine references arrive through the protected constructor from a subclass, which decides
 * which view feeds each parameter; the constructor only stores them. The inflate overloads without
 * a component pass DataBindingUtil's default component to the deprecated overloads, which call
 * inflateInternal with R.layout.fragment_speech_control, while bind wraps a view already inflated
 * from that layout.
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
import com.elrorel.widget.supert.SuperTitlebar;

/**
 * Binding for R.layout.fragment_speech_control; each public final field holds the view found for one id in that
 * layout.
 */
public abstract class FragmentSpeechControlBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNewScene;

  @NonNull
  public final LinearLayout containerEmptyLog;

  @NonNull
  public final LinearLayout containerSceneList;

  /**
   * These two RecyclerView fields share one type, so only the subclass's argument order keeps the
   * manual and time lists apart.
   */
  @NonNull
  public final RecyclerView recyclerViewManualScene;

  @NonNull
  public final RecyclerView recyclerViewTimeScene;

  @NonNull
  public final SuperTitlebar titleBar;

  @NonNull
  public final TextView tvAppointmentList;

  @NonNull
  public final TextView tvHowToUse;

  @NonNull
  public final TextView tvSceneVoice;

  /**
   * This parameter order is the contract with FragmentSpeechControlBindingImpl, which passes slot
   * 9 first as btnNewScene and slot 4 last as tvSceneVoice.
   */
  protected FragmentSpeechControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnNewScene,
      LinearLayout containerEmptyLog,
      LinearLayout containerSceneList,
      RecyclerView recyclerViewManualScene,
      RecyclerView recyclerViewTimeScene,
      SuperTitlebar titleBar,
      TextView tvAppointmentList,
      TextView tvHowToUse,
      TextView tvSceneVoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNewScene = btnNewScene;
    this.containerEmptyLog = containerEmptyLog;
    this.containerSceneList = containerSceneList;
    this.recyclerViewManualScene = recyclerViewManualScene;
    this.recyclerViewTimeScene = recyclerViewTimeScene;
    this.titleBar = titleBar;
    this.tvAppointmentList = tvAppointmentList;
    this.tvHowToUse = tvHowToUse;
    this.tvSceneVoice = tvSceneVoice;
  }

  @NonNull
  public static FragmentSpeechControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated root is added to root; when false, root only lends
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeechControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSpeechControlBinding>inflateInternal(inflater, R.layout.fragment_speech_control, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpeechControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeechControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root view is created detached and without parent
    // layout parameters.
    return ViewDataBinding.<FragmentSpeechControlBinding>inflateInternal(inflater, R.layout.fragment_speech_control, null, false, component);
  }

  @NonNull
  public static FragmentSpeechControlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeechControlBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks the data binding mapper for the binding of this layout id on view; the cast relies on
    // that binding being of this class.
    return (FragmentSpeechControlBinding)bind(component, view, R.layout.fragment_speech_control);
  }
}
