/*
 * Holds typed references to the views of the fragment_control_v2 layout, and offers static
 * factories that either inflate that layout or bind to a copy that is already inflated. Each
 * public final field is set once by the protected constructor, whose arguments come from a
 * subclass that has looked the views up, so the fields never change after construction. The
 * inflate overloads go through ViewDataBinding.inflateInternal and the bind overloads through
 * ViewDataBinding.bind, both with the layout id R.layout.fragment_control_v2. The overloads
 * without a component argument fill in DataBindingUtil.getDefaultComponent().
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.widget.CustomNestedScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Abstract, so instances come from a subclass such as FragmentControlV2BindingImpl, which collects
 * the views by id and hands each one to the constructor below.
 */
public abstract class FragmentControlV2Binding extends ViewDataBinding {
  /**
   * Filled from the view with id background_mode, which FragmentControlV2BindingImpl keeps at slot
   * 55 of its bindings array; reordering slots there must keep this argument aligned.
   */
  @NonNull
  public final RelativeLayout backgroundMode;

  @NonNull
  public final RelativeLayout backgroundOnOff;

  @NonNull
  public final RelativeLayout backgroundRemoteConnect;

  @NonNull
  public final RelativeLayout backgroundTimer;

  @NonNull
  public final FrameLayout btnAiGoodAir;

  @NonNull
  public final AppCompatButton btnCleanPrompt;

  @NonNull
  public final LinearLayout clickableDiy;

  @NonNull
  public final LinearLayout clickableMode;

  @NonNull
  public final LinearLayout clickableOnOff;

  @NonNull
  public final LinearLayout clickableRemoteConnect;

  @NonNull
  public final LinearLayout clickableTimer;

  /**
   * Unlike the other clickable fields this one is a RelativeLayout, so code that treats the
   * clickable group alike must not assume LinearLayout.
   */
  @NonNull
  public final RelativeLayout clickableWindSpeedAuto;

  @NonNull
  public final FrameLayout containerBackground;

  @NonNull
  public final LinearLayout containerBannerClean;

  @NonNull
  public final LinearLayout containerCommonFunction;

  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final RelativeLayout containerElectric;

  @NonNull
  public final LinearLayout containerElectricStatistic;

  @NonNull
  public final FrameLayout containerModeAiGoodAir;

  @NonNull
  public final LinearLayout containerModeNormal;

  @NonNull
  public final FrameLayout containerOffline;

  @NonNull
  public final LinearLayout containerScrollContent;

  @NonNull
  public final LinearLayout containerSmartScene;

  @NonNull
  public final RelativeLayout containerSnTip;

  @NonNull
  public final RelativeLayout containerStatus;

  @NonNull
  public final RelativeLayout containerTemp;

  @NonNull
  public final RelativeLayout containerTempControl;

  @NonNull
  public final RelativeLayout containerTemperature;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvBackground;

  @NonNull
  public final ImageView imvConnectType;

  @NonNull
  public final ImageView imvGoElectric;

  @NonNull
  public final ImageView imvMode;

  @NonNull
  public final ImageView imvModeMore;

  @NonNull
  public final ImageView imvNoElectric;

  @NonNull
  public final ImageView imvOnOff;

  @NonNull
  public final ImageView imvPowerLimit;

  @NonNull
  public final ImageView imvRemoteConnect;

  @NonNull
  public final ImageView imvSetting;

  @NonNull
  public final ImageView imvSnTip;

  @NonNull
  public final ImageView imvTempAdd;

  @NonNull
  public final ImageView imvTempMinus;

  @NonNull
  public final ImageView imvTimer;

  @NonNull
  public final ImageView imvTimerMore;

  @NonNull
  public final ImageView ivAiGoodAir;

  /**
   * Cooling and heating each have their own seek bar, and both fields are always set; nothing in
   * this class chooses which one is shown.
   */
  @NonNull
  public final SeekBar progressBarTemperatureCool;

  @NonNull
  public final SeekBar progressBarTemperatureHeat;

  @NonNull
  public final SeekBar progressWindSpeed;

  @NonNull
  public final RecyclerView recyclerViewAdvanceFunction;

  @NonNull
  public final RecyclerView recyclerViewCommonFunction;

  @NonNull
  public final RecyclerView recyclerViewSmartScene;

  /**
   * Filled from slot 8 of the subclass's bindings array, where the view with id refreshLayout is
   * stored.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Typed as the project's CustomNestedScrollView, so the layout must declare that class for the
   * cast in the subclass constructor to succeed.
   */
  @NonNull
  public final CustomNestedScrollView scrollView;

  @NonNull
  public final TextView tvAiGoodAir;

  @NonNull
  public final TextView tvCleanPrompt;

  @NonNull
  public final TextView tvElectricityConsumption;

  @NonNull
  public final TextView tvElectricityUseTime;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvNoElectric;

  @NonNull
  public final TextView tvOffline;

  @NonNull
  public final TextView tvOnOff;

  @NonNull
  public final TextView tvRemoteConnect;

  @NonNull
  public final TextView tvSmartScene;

  @NonNull
  public final TextView tvTempUnit;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleCommon;

  @NonNull
  public final TextView tvTitleElectric;

  @NonNull
  public final TextView tvWindSpeed;

  @NonNull
  public final TextView tvWindSpeedAuto;

  /**
   * Takes the binding component, the root view and the count of observed local fields, then one
   * view per field in the same order the fields are declared. Many neighbouring parameters share a
   * type, so a swapped argument would still compile but bind the wrong view.
   */
  protected FragmentControlV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout backgroundMode, RelativeLayout backgroundOnOff,
      RelativeLayout backgroundRemoteConnect, RelativeLayout backgroundTimer,
      FrameLayout btnAiGoodAir, AppCompatButton btnCleanPrompt, LinearLayout clickableDiy,
      LinearLayout clickableMode, LinearLayout clickableOnOff, LinearLayout clickableRemoteConnect,
      LinearLayout clickableTimer, RelativeLayout clickableWindSpeedAuto,
      FrameLayout containerBackground, LinearLayout containerBannerClean,
      LinearLayout containerCommonFunction, LinearLayout containerContent,
      RelativeLayout containerElectric, LinearLayout containerElectricStatistic,
      FrameLayout containerModeAiGoodAir, LinearLayout containerModeNormal,
      FrameLayout containerOffline, LinearLayout containerScrollContent,
      LinearLayout containerSmartScene, RelativeLayout containerSnTip,
      RelativeLayout containerStatus, RelativeLayout containerTemp,
      RelativeLayout containerTempControl, RelativeLayout containerTemperature, ImageView imvBack,
      ImageView imvBackground, ImageView imvConnectType, ImageView imvGoElectric, ImageView imvMode,
      ImageView imvModeMore, ImageView imvNoElectric, ImageView imvOnOff, ImageView imvPowerLimit,
      ImageView imvRemoteConnect, ImageView imvSetting, ImageView imvSnTip, ImageView imvTempAdd,
      ImageView imvTempMinus, ImageView imvTimer, ImageView imvTimerMore, ImageView ivAiGoodAir,
      SeekBar progressBarTemperatureCool, SeekBar progressBarTemperatureHeat,
      SeekBar progressWindSpeed, RecyclerView recyclerViewAdvanceFunction,
      RecyclerView recyclerViewCommonFunction, RecyclerView recyclerViewSmartScene,
      SmartRefreshLayout refreshLayout, CustomNestedScrollView scrollView, TextView tvAiGoodAir,
      TextView tvCleanPrompt, TextView tvElectricityConsumption, TextView tvElectricityUseTime,
      TextView tvMode, TextView tvNoElectric, TextView tvOffline, TextView tvOnOff,
      TextView tvRemoteConnect, TextView tvSmartScene, TextView tvTempUnit, TextView tvTemperature,
      TextView tvTimer, TextView tvTitle, TextView tvTitleCommon, TextView tvTitleElectric,
      TextView tvWindSpeed, TextView tvWindSpeedAuto) {
    // The superclass records the component and root and prepares one observer slot per local
    // field; FragmentControlV2BindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field simply stores the view handed in; nothing here checks for null despite the
    // @NonNull marks.
    this.backgroundMode = backgroundMode;
    this.backgroundOnOff = backgroundOnOff;
    this.backgroundRemoteConnect = backgroundRemoteConnect;
    this.backgroundTimer = backgroundTimer;
    this.btnAiGoodAir = btnAiGoodAir;
    this.btnCleanPrompt = btnCleanPrompt;
    this.clickableDiy = clickableDiy;
    this.clickableMode = clickableMode;
    this.clickableOnOff = clickableOnOff;
    this.clickableRemoteConnect = clickableRemoteConnect;
    this.clickableTimer = clickableTimer;
    this.clickableWindSpeedAuto = clickableWindSpeedAuto;
    this.containerBackground = containerBackground;
    this.containerBannerClean = containerBannerClean;
    this.containerCommonFunction = containerCommonFunction;
    this.containerContent = containerContent;
    this.containerElectric = containerElectric;
    this.containerElectricStatistic = containerElectricStatistic;
    this.containerModeAiGoodAir = containerModeAiGoodAir;
    this.containerModeNormal = containerModeNormal;
    this.containerOffline = containerOffline;
    this.containerScrollContent = containerScrollContent;
    this.containerSmartScene = containerSmartScene;
    this.containerSnTip = containerSnTip;
    this.containerStatus = containerStatus;
    this.containerTemp = containerTemp;
    this.containerTempControl = containerTempControl;
    this.containerTemperature = containerTemperature;
    this.imvBack = imvBack;
    this.imvBackground = imvBackground;
    this.imvConnectType = imvConnectType;
    this.imvGoElectric = imvGoElectric;
    this.imvMode = imvMode;
    this.imvModeMore = imvModeMore;
    this.imvNoElectric = imvNoElectric;
    this.imvOnOff = imvOnOff;
    this.imvPowerLimit = imvPowerLimit;
    this.imvRemoteConnect = imvRemoteConnect;
    this.imvSetting = imvSetting;
    this.imvSnTip = imvSnTip;
    this.imvTempAdd = imvTempAdd;
    this.imvTempMinus = imvTempMinus;
    this.imvTimer = imvTimer;
    this.imvTimerMore = imvTimerMore;
    this.ivAiGoodAir = ivAiGoodAir;
    this.progressBarTemperatureCool = progressBarTemperatureCool;
    this.progressBarTemperatureHeat = progressBarTemperatureHeat;
    this.progressWindSpeed = progressWindSpeed;
    this.recyclerViewAdvanceFunction = recyclerViewAdvanceFunction;
    this.recyclerViewCommonFunction = recyclerViewCommonFunction;
    this.recyclerViewSmartScene = recyclerViewSmartScene;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.tvAiGoodAir = tvAiGoodAir;
    this.tvCleanPrompt = tvCleanPrompt;
    this.tvElectricityConsumption = tvElectricityConsumption;
    this.tvElectricityUseTime = tvElectricityUseTime;
    this.tvMode = tvMode;
    this.tvNoElectric = tvNoElectric;
    this.tvOffline = tvOffline;
    this.tvOnOff = tvOnOff;
    this.tvRemoteConnect = tvRemoteConnect;
    this.tvSmartScene = tvSmartScene;
    this.tvTempUnit = tvTempUnit;
    this.tvTemperature = tvTemperature;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
    this.tvTitleCommon = tvTitleCommon;
    this.tvTitleElectric = tvTitleElectric;
    this.tvWindSpeed = tvWindSpeed;
    this.tvWindSpeedAuto = tvWindSpeedAuto;
  }

  /**
   * Inflates fragment_control_v2 with the default component. When attachToRoot is true, the new
   * tree is added to root; otherwise root only supplies layout parameters, as LayoutInflater
   * defines.
   */
  @NonNull
  public static FragmentControlV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes a caller-supplied binding component; the three-argument inflate
   * funnels into it.
   */
  @Deprecated
  @NonNull
  public static FragmentControlV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentControlV2Binding>inflateInternal(inflater, R.layout.fragment_control_v2, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root is detached and the caller must add getRoot()
   * to a container itself.
   */
  @NonNull
  public static FragmentControlV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentControlV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean inflation never attaches the tree, and no parent layout
    // parameters are applied.
    return ViewDataBinding.<FragmentControlV2Binding>inflateInternal(inflater, R.layout.fragment_control_v2, null, false, component);
  }

  /**
   * Binds an existing view, which must be the root of an inflated fragment_control_v2 layout,
   * using the default component.
   */
  @NonNull
  public static FragmentControlV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentControlV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the general binding type; the layout
    // id tells the runtime which binding to create for this view.
    return (FragmentControlV2Binding)bind(component, view, R.layout.fragment_control_v2);
  }
}
