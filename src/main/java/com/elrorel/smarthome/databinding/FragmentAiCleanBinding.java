/*
 * Holds typed references to the views of the fragment_ai_clean layout and offers static factories
 * that either inflate that layout or attach to a view already inflated from it. Each inflate or
 * bind overload that takes no component fills in DataBindingUtil's default component and delegates
 * to its deprecated twin. That twin hands the layout id to ViewDataBinding, which builds the
 * concrete subclass. The subclass constructor then passes each view into the protected constructor
 * here, so every public field is set once and fixed for the life of the binding.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.widget.CustomNestedScrollView;
import com.elrorel.widget.other.GradientRoundProgress;
import com.elrorel.widget.supert.SuperTitlebar;
import com.google.android.material.card.MaterialCardView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Abstract so callers depend only on the field set; every factory below returns the concrete
 * subclass that the data binding framework creates for this layout id.
 */
public abstract class FragmentAiCleanBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnClean;

  @NonNull
  public final FrameLayout btnKnown;

  @NonNull
  public final MaterialCardView containerAiCleanPrompt;

  @NonNull
  public final LinearLayout containerAiStrategy;

  @NonNull
  public final LinearLayout containerCleanMode;

  @NonNull
  public final LinearLayout containerCleanStep;

  @NonNull
  public final RelativeLayout containerProgress;

  @NonNull
  public final ImageView imvBackground;

  @NonNull
  public final ImageView ivCleanBackground;

  @NonNull
  public final GradientRoundProgress progressBar;

  @NonNull
  public final RecyclerView recyclerViewAiStrategy;

  @NonNull
  public final RecyclerView recyclerViewCleanMode;

  @NonNull
  public final RecyclerView recyclerViewCleanStep;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final CustomNestedScrollView scrollView;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final TextView tvCleanModeTitle;

  @NonNull
  public final TextView tvCleanStepTitle;

  @NonNull
  public final TextView tvCleanType;

  @NonNull
  public final TextView tvEstimateTime;

  @NonNull
  public final TextView tvKnown;

  /**
   * _localFieldCount tells the base class how many observable fields to track, and the concrete
   * subclass passes 0. The view arguments come in alphabetical order of field name, not layout
   * order, so positions must match exactly: swapping two arguments of the same type, such as the
   * three RecyclerViews or five TextViews, still compiles but binds the wrong view.
   */
  protected FragmentAiCleanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnClean, FrameLayout btnKnown, MaterialCardView containerAiCleanPrompt,
      LinearLayout containerAiStrategy, LinearLayout containerCleanMode,
      LinearLayout containerCleanStep, RelativeLayout containerProgress, ImageView imvBackground,
      ImageView ivCleanBackground, GradientRoundProgress progressBar,
      RecyclerView recyclerViewAiStrategy, RecyclerView recyclerViewCleanMode,
      RecyclerView recyclerViewCleanStep, SmartRefreshLayout refreshLayout,
      CustomNestedScrollView scrollView, SuperTitlebar titlebar, TextView tvCleanModeTitle,
      TextView tvCleanStepTitle, TextView tvCleanType, TextView tvEstimateTime, TextView tvKnown) {
    // The base class is initialised first with the component and root, before any view field is
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClean = btnClean;
    this.btnKnown = btnKnown;
    this.containerAiCleanPrompt = containerAiCleanPrompt;
    this.containerAiStrategy = containerAiStrategy;
    this.containerCleanMode = containerCleanMode;
    this.containerCleanStep = containerCleanStep;
    this.containerProgress = containerProgress;
    this.imvBackground = imvBackground;
    this.ivCleanBackground = ivCleanBackground;
    this.progressBar = progressBar;
    this.recyclerViewAiStrategy = recyclerViewAiStrategy;
    this.recyclerViewCleanMode = recyclerViewCleanMode;
    this.recyclerViewCleanStep = recyclerViewCleanStep;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.titlebar = titlebar;
    this.tvCleanModeTitle = tvCleanModeTitle;
    this.tvCleanStepTitle = tvCleanStepTitle;
    this.tvCleanType = tvCleanType;
    this.tvEstimateTime = tvEstimateTime;
    this.tvKnown = tvKnown;
  }

  /**
   * When attachToParent is true the inflated root is added to parent; when false, parent only
   * supplies layout parameters for the root.
   */
  @NonNull
  public static FragmentAiCleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // getDefaultComponent returns whatever component was registered with DataBindingUtil, possibly
    // null; the concrete class never reads it, since its executeBindings does no view work.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentAiCleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_ai_clean through the data binding framework,
    // which picks the concrete class from the layout id; the type argument only fixes the return
    // type.
    return ViewDataBinding.<FragmentAiCleanBinding>inflateInternal(inflater, R.layout.fragment_ai_clean, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters until it is added to a
   * container.
   */
  @NonNull
  public static FragmentAiCleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentAiCleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the parent-taking overload with parent null and attachToParent false, since
    // attaching is impossible without a parent.
    return ViewDataBinding.<FragmentAiCleanBinding>inflateInternal(inflater, R.layout.fragment_ai_clean, null, false, component);
  }

  /**
   * For a view already inflated from fragment_ai_clean without data binding.
   */
  public static FragmentAiCleanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentAiCleanBinding bind(@NonNull View view, @Nullable Object component) {
    // The framework returns the binding already tied to the view if there is one, otherwise builds
    // one; the cast holds because the layout id selects this class's concrete subclass.
    return (FragmentAiCleanBinding)bind(component, view, R.layout.fragment_ai_clean);
  }
}
