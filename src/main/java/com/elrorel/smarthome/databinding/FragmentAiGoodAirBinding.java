/*
 * Holds typed references to the views of the fragment_ai_good_air layout and supplies static
 * factories to inflate that layout or to bind a view already inflated from it. The overloads
 * without a component pass DataBindingUtil's default component on to the deprecated overloads,
 * which call ViewDataBinding with R.layout.fragment_ai_good_air. The framework builds the concrete
 * subclass, whose constructor feeds each view into the protected constructor here. Every public
 * field is therefore assigned exactly once and stays final for the life of the binding.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.widget.banner.Banner;

/**
 * Callers see only this abstract type; the factories return the concrete subclass chosen by the
 * framework for this layout id.
 */
public abstract class FragmentAiGoodAirBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final FrameLayout btnAiGoodAir;

  @NonNull
  public final LinearLayout containerAiScene;

  @NonNull
  public final FrameLayout containerBackground;

  @NonNull
  public final LinearLayout containerComfort;

  @NonNull
  public final LinearLayout containerCommon;

  @NonNull
  public final LinearLayout containerHealth;

  @NonNull
  public final ImageView ivAiGoodAir;

  @NonNull
  public final RecyclerView recyclerviewAiScene;

  @NonNull
  public final RecyclerView recyclerviewComfort;

  @NonNull
  public final RecyclerView recyclerviewCommon;

  @NonNull
  public final RecyclerView recyclerviewHealth;

  @NonNull
  public final TextView tvAiGoodAir;

  @NonNull
  public final TextView tvAirQuality;

  @NonNull
  public final TextView tvAirQualityLevel;

  @NonNull
  public final TextView tvHumidity;

  @NonNull
  public final TextView tvHumidityLevel;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvTemperatureLevel;

  @NonNull
  public final TextView tvTitleAiScene;

  @NonNull
  public final TextView tvTitleComfort;

  @NonNull
  public final TextView tvTitleCommon;

  @NonNull
  public final TextView tvTitleHealth;

  /**
   * Arguments follow the alphabetical order of the field names, not their order in the layout. The
   * four RecyclerViews and eleven TextViews share types, so a misplaced argument still compiles
   * but wires the wrong view; _localFieldCount is 0 from the concrete class.
   */
  protected FragmentAiGoodAirBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, FrameLayout btnAiGoodAir, LinearLayout containerAiScene,
      FrameLayout containerBackground, LinearLayout containerComfort, LinearLayout containerCommon,
      LinearLayout containerHealth, ImageView ivAiGoodAir, RecyclerView recyclerviewAiScene,
      RecyclerView recyclerviewComfort, RecyclerView recyclerviewCommon,
      RecyclerView recyclerviewHealth, TextView tvAiGoodAir, TextView tvAirQuality,
      TextView tvAirQualityLevel, TextView tvHumidity, TextView tvHumidityLevel,
      TextView tvTemperature, TextView tvTemperatureLevel, TextView tvTitleAiScene,
      TextView tvTitleComfort, TextView tvTitleCommon, TextView tvTitleHealth) {
    // The base class takes the component and root first, then the view fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.btnAiGoodAir = btnAiGoodAir;
    this.containerAiScene = containerAiScene;
    this.containerBackground = containerBackground;
    this.containerComfort = containerComfort;
    this.containerCommon = containerCommon;
    this.containerHealth = containerHealth;
    this.ivAiGoodAir = ivAiGoodAir;
    this.recyclerviewAiScene = recyclerviewAiScene;
    this.recyclerviewComfort = recyclerviewComfort;
    this.recyclerviewCommon = recyclerviewCommon;
    this.recyclerviewHealth = recyclerviewHealth;
    this.tvAiGoodAir = tvAiGoodAir;
    this.tvAirQuality = tvAirQuality;
    this.tvAirQualityLevel = tvAirQualityLevel;
    this.tvHumidity = tvHumidity;
    this.tvHumidityLevel = tvHumidityLevel;
    this.tvTemperature = tvTemperature;
    this.tvTemperatureLevel = tvTemperatureLevel;
    this.tvTitleAiScene = tvTitleAiScene;
    this.tvTitleComfort = tvTitleComfort;
    this.tvTitleCommon = tvTitleCommon;
    this.tvTitleHealth = tvTitleHealth;
  }

  /**
   * With attachToParent true the root is added to parent; with false, parent only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentAiGoodAirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The default component may be null; the concrete class never reads it, since there are no
    // binding expressions to evaluate.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentAiGoodAirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and lets the framework pick the concrete class from the
    // layout id; the type argument only fixes the return type.
    return ViewDataBinding.<FragmentAiGoodAirBinding>inflateInternal(inflater, R.layout.fragment_ai_good_air, parent, attachToParent, component);
  }

  /**
   * No parent is given, so the root gets no layout parameters until it is added to a container.
   */
  @NonNull
  public static FragmentAiGoodAirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentAiGoodAirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the parent-taking overload with parent null and attachToParent false.
    return ViewDataBinding.<FragmentAiGoodAirBinding>inflateInternal(inflater, R.layout.fragment_ai_good_air, null, false, component);
  }

  /**
   * For a view already inflated from fragment_ai_good_air without data binding.
   */
  public static FragmentAiGoodAirBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentAiGoodAirBinding bind(@NonNull View view, @Nullable Object component) {
    // The framework hands back the binding already tied to the view if one exists, otherwise
    // builds one; the layout id guarantees the cast.
    return (FragmentAiGoodAirBinding)bind(component, view, R.layout.fragment_ai_good_air);
  }
}
