/*
 * Holds typed references to the identified views of the fragment_zoned_wind layout and offers
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * The inflate overloads lead to ViewDataBinding.inflateInternal with R.layout.fragment_zoned_wind,
 * and the bind overloads lead to ViewDataBinding.bind with the same id. Each supplies
 * DataBindingUtil's default component when the caller gives none. A concrete subclass fills the
 * final fields once through the protected constructor, and callers then read them directly, for
 * example the twelve ZonedPosition controls and the left and right wind images and labels.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.ui.zoned.ZonedPosition;

public abstract class FragmentZonedWindBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor, so it points at the same view
   * for the whole life of the binding; the fields below follow the same rule.
   */
  @NonNull
  public final Button btnNext;

  /**
   * The twelve ZonedPosition fields are declared in name order, so 10, 11 and 12 sit between 1 and
   * 2; the constructor parameters use this same order, not numeric order.
   */
  @NonNull
  public final ZonedPosition btnPosition1;

  @NonNull
  public final ZonedPosition btnPosition10;

  @NonNull
  public final ZonedPosition btnPosition11;

  @NonNull
  public final ZonedPosition btnPosition12;

  @NonNull
  public final ZonedPosition btnPosition2;

  @NonNull
  public final ZonedPosition btnPosition3;

  @NonNull
  public final ZonedPosition btnPosition4;

  @NonNull
  public final ZonedPosition btnPosition5;

  @NonNull
  public final ZonedPosition btnPosition6;

  @NonNull
  public final ZonedPosition btnPosition7;

  @NonNull
  public final ZonedPosition btnPosition8;

  @NonNull
  public final ZonedPosition btnPosition9;

  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final RelativeLayout containerPosition;

  @NonNull
  public final RelativeLayout containerSetting;

  @NonNull
  public final RelativeLayout containerWindSetting;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvBackground;

  @NonNull
  public final ImageView imvWindLightLeft;

  @NonNull
  public final ImageView imvWindLightRight;

  @NonNull
  public final ImageView imvWindStrongLeft;

  @NonNull
  public final ImageView imvWindStrongRight;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWindLightLeft;

  @NonNull
  public final TextView tvWindLightRight;

  @NonNull
  public final TextView tvWindStrongLeft;

  @NonNull
  public final TextView tvWindStrongRight;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the binding tracks;
   * FragmentZonedWindBindingImpl passes 0. Views must arrive in exactly this parameter order,
   * because each is stored in the field of the same name. Swapping two views of one type, such as
   * btnPosition2 and btnPosition10, still compiles but wires the wrong view.
   */
  protected FragmentZonedWindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, ZonedPosition btnPosition1, ZonedPosition btnPosition10,
      ZonedPosition btnPosition11, ZonedPosition btnPosition12, ZonedPosition btnPosition2,
      ZonedPosition btnPosition3, ZonedPosition btnPosition4, ZonedPosition btnPosition5,
      ZonedPosition btnPosition6, ZonedPosition btnPosition7, ZonedPosition btnPosition8,
      ZonedPosition btnPosition9, LinearLayout containerContent, RelativeLayout containerPosition,
      RelativeLayout containerSetting, RelativeLayout containerWindSetting, ImageView imvBack,
      ImageView imvBackground, ImageView imvWindLightLeft, ImageView imvWindLightRight,
      ImageView imvWindStrongLeft, ImageView imvWindStrongRight, TextView tvPosition,
      TextView tvStep, TextView tvTitle, TextView tvWindLightLeft, TextView tvWindLightRight,
      TextView tvWindStrongLeft, TextView tvWindStrongRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnPosition1 = btnPosition1;
    this.btnPosition10 = btnPosition10;
    this.btnPosition11 = btnPosition11;
    this.btnPosition12 = btnPosition12;
    this.btnPosition2 = btnPosition2;
    this.btnPosition3 = btnPosition3;
    this.btnPosition4 = btnPosition4;
    this.btnPosition5 = btnPosition5;
    this.btnPosition6 = btnPosition6;
    this.btnPosition7 = btnPosition7;
    this.btnPosition8 = btnPosition8;
    this.btnPosition9 = btnPosition9;
    this.containerContent = containerContent;
    this.containerPosition = containerPosition;
    this.containerSetting = containerSetting;
    this.containerWindSetting = containerWindSetting;
    this.imvBack = imvBack;
    this.imvBackground = imvBackground;
    this.imvWindLightLeft = imvWindLightLeft;
    this.imvWindLightRight = imvWindLightRight;
    this.imvWindStrongLeft = imvWindStrongLeft;
    this.imvWindStrongRight = imvWindStrongRight;
    this.tvPosition = tvPosition;
    this.tvStep = tvStep;
    this.tvTitle = tvTitle;
    this.tvWindLightLeft = tvWindLightLeft;
    this.tvWindLightRight = tvWindLightRight;
    this.tvWindStrongLeft = tvWindStrongLeft;
    this.tvWindStrongRight = tvWindStrongRight;
  }

  @NonNull
  public static FragmentZonedWindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is non-null, LayoutInflater adds the inflated view to
    // root; otherwise root only supplies layout parameters for the new root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentZonedWindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The data binding runtime inflates R.layout.fragment_zoned_wind and returns the binding
    // registered for that layout id, which is cast to this type here.
    return ViewDataBinding.<FragmentZonedWindBinding>inflateInternal(inflater, R.layout.fragment_zoned_wind, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentZonedWindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add binding.getRoot() to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentZonedWindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's layout_ attributes are not turned into layout parameters
    // until the caller adds the root to a parent.
    return ViewDataBinding.<FragmentZonedWindBinding>inflateInternal(inflater, R.layout.fragment_zoned_wind, null, false, component);
  }

  public static FragmentZonedWindBinding bind(@NonNull View view) {
    // Meant for a view that was already inflated from fragment_zoned_wind, for example by a
    // fragment's own inflation.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentZonedWindBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the runtime build the binding for this view; the cast holds only if the
    // view really came from fragment_zoned_wind.
    return (FragmentZonedWindBinding)bind(component, view, R.layout.fragment_zoned_wind);
  }
}
