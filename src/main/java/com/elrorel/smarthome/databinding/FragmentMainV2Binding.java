/*
 * Declares the typed view holder for the fragment_main_v2 layout. It has final fields for the
 * banner, header buttons, location and weather labels, scene list, refresh and scroll containers
 * and device-editing views, plus static factories that inflate or bind the layout. It has no
 * bindable variables, so it only hands out view references, and callers fill and update the views
 * directly. The subclass passes the located views through the protected constructor, and the
 * inflate overloads that take no component use DataBindingUtil's default.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.widget.banner.Banner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Only final view references, assigned once in the constructor; there is no state to set or
 * observe.
 */
public abstract class FragmentMainV2Binding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView btnAdd;

  @NonNull
  public final ImageView btnAiAssistant;

  @NonNull
  public final ImageView btnCloseBanner;

  @NonNull
  public final LinearLayout clickableLocation;

  @NonNull
  public final RelativeLayout containerBanner;

  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final FrameLayout containerDevice;

  @NonNull
  public final RelativeLayout containerEditDevice;

  @NonNull
  public final LinearLayout containerScrollContent;

  @NonNull
  public final LinearLayout containerTop;

  @NonNull
  public final ImageView imvBackground;

  @NonNull
  public final ImageView imvLocation;

  @NonNull
  public final RecyclerView recyclerviewScene;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvAirQuality;

  @NonNull
  public final TextView tvCompleteEdit;

  @NonNull
  public final TextView tvEditTitle;

  @NonNull
  public final TextView tvHumidity;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvMyDevice;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvUser;

  @NonNull
  public final TextView tvUserTop;

  @NonNull
  public final TextView tvWeather;

  /**
   * Parameters follow the field order; the subclass supplies each argument from a fixed slot of
   * the bindings array, so adding or reordering a parameter must be matched there.
   */
  protected FragmentMainV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, ImageView btnAdd, ImageView btnAiAssistant, ImageView btnCloseBanner,
      LinearLayout clickableLocation, RelativeLayout containerBanner, LinearLayout containerContent,
      FrameLayout containerDevice, RelativeLayout containerEditDevice,
      LinearLayout containerScrollContent, LinearLayout containerTop, ImageView imvBackground,
      ImageView imvLocation, RecyclerView recyclerviewScene, SmartRefreshLayout refreshLayout,
      ScrollView scrollView, TextView tvAirQuality, TextView tvCompleteEdit, TextView tvEditTitle,
      TextView tvHumidity, TextView tvLocation, TextView tvMyDevice, TextView tvTemperature,
      TextView tvUser, TextView tvUserTop, TextView tvWeather) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.btnAdd = btnAdd;
    this.btnAiAssistant = btnAiAssistant;
    this.btnCloseBanner = btnCloseBanner;
    this.clickableLocation = clickableLocation;
    this.containerBanner = containerBanner;
    this.containerContent = containerContent;
    this.containerDevice = containerDevice;
    this.containerEditDevice = containerEditDevice;
    this.containerScrollContent = containerScrollContent;
    this.containerTop = containerTop;
    this.imvBackground = imvBackground;
    this.imvLocation = imvLocation;
    this.recyclerviewScene = recyclerviewScene;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.tvAirQuality = tvAirQuality;
    this.tvCompleteEdit = tvCompleteEdit;
    this.tvEditTitle = tvEditTitle;
    this.tvHumidity = tvHumidity;
    this.tvLocation = tvLocation;
    this.tvMyDevice = tvMyDevice;
    this.tvTemperature = tvTemperature;
    this.tvUser = tvUser;
    this.tvUserTop = tvUserTop;
    this.tvWeather = tvWeather;
  }

  @NonNull
  public static FragmentMainV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which may be null when none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated hierarchy is added to root; the binding is returned
    // either way.
    return ViewDataBinding.<FragmentMainV2Binding>inflateInternal(inflater, R.layout.fragment_main_v2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller adds the binding's root view to a container itself.
    return ViewDataBinding.<FragmentMainV2Binding>inflateInternal(inflater, R.layout.fragment_main_v2, null, false, component);
  }

  public static FragmentMainV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainV2Binding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an already inflated fragment_main_v2 view; the cast relies on that
    // layout id yielding this binding type.
    return (FragmentMainV2Binding)bind(component, view, R.layout.fragment_main_v2);
  }
}
