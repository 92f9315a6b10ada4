/*
 * Exposes the views of the fragment_peak_valley_saving layout as final typed fields, and offers
 * static factories that either inflate that layout or attach to a view inflated from it. The
 * two-argument and three-argument inflate overloads, and the one-argument bind, fill in
 * DataBindingUtil's default component and forward to the deprecated overloads that accept an
 * Object component. Those overloads pass the layout id to ViewDataBinding, which builds the
 * binding. The subclass constructor receives every view from its mapped array and hands them to
 * the constructor here in a fixed parameter order.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTitlebar;

/**
 * Abstract because the view lookup and bind pass belong to the subclass; this class only holds the
 * references and the factories.
 */
public abstract class FragmentPeakValleySavingBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout containerAddTimeSlot;

  @NonNull
  public final RelativeLayout containerDefaultTimeSlot;

  @NonNull
  public final LinearLayout containerPeakValleyOn;

  @NonNull
  public final RelativeLayout containerPeakValleyPrice;

  @NonNull
  public final AppCompatImageView iconForwardDefault;

  @NonNull
  public final AppCompatImageView iconForwardMenu;

  /**
   * Unlike the neighbouring image fields, this one uses the IImageView type, so code that reads it
   * gets that type's API without casting.
   */
  @NonNull
  public final com.elrorel.widget.iwidget.img.IImageView imvPeakValleyOnOff;

  @NonNull
  public final AppCompatImageView imvPeakValleyPrice;

  @NonNull
  public final RecyclerView recyclerviewCustomTimeSlot;

  @NonNull
  public final RecyclerView recyclerviewDefaultTimeSlot;

  @NonNull
  public final SuperTitlebar titleBar;

  @NonNull
  public final TextView tvBackground;

  @NonNull
  public final TextView tvBottomPrompt;

  @NonNull
  public final TextView tvBottomPrompt1;

  @NonNull
  public final TextView tvProvince;

  /**
   * The parameters are positional; the subclass must pass each view in exactly this order, because
   * adjacent RelativeLayout or TextView arguments would be accepted in swapped order without any
   * error.
   */
  protected FragmentPeakValleySavingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout containerAddTimeSlot,
      RelativeLayout containerDefaultTimeSlot, LinearLayout containerPeakValleyOn,
      RelativeLayout containerPeakValleyPrice, AppCompatImageView iconForwardDefault,
      AppCompatImageView iconForwardMenu,
      com.elrorel.widget.iwidget.img.IImageView imvPeakValleyOnOff,
      AppCompatImageView imvPeakValleyPrice, RecyclerView recyclerviewCustomTimeSlot,
      RecyclerView recyclerviewDefaultTimeSlot, SuperTitlebar titleBar, TextView tvBackground,
      TextView tvBottomPrompt, TextView tvBottomPrompt1, TextView tvProvince) {
    // The base class receives the local field count before the view fields are set, so it cannot
    // depend on these fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.containerAddTimeSlot = containerAddTimeSlot;
    this.containerDefaultTimeSlot = containerDefaultTimeSlot;
    this.containerPeakValleyOn = containerPeakValleyOn;
    this.containerPeakValleyPrice = containerPeakValleyPrice;
    this.iconForwardDefault = iconForwardDefault;
    this.iconForwardMenu = iconForwardMenu;
    this.imvPeakValleyOnOff = imvPeakValleyOnOff;
    this.imvPeakValleyPrice = imvPeakValleyPrice;
    this.recyclerviewCustomTimeSlot = recyclerviewCustomTimeSlot;
    this.recyclerviewDefaultTimeSlot = recyclerviewDefaultTimeSlot;
    this.titleBar = titleBar;
    this.tvBackground = tvBackground;
    this.tvBottomPrompt = tvBottomPrompt;
    this.tvBottomPrompt1 = tvBottomPrompt1;
    this.tvProvince = tvProvince;
  }

  /**
   * Attaches the inflated layout to root only when attachToRoot is true; root may be null.
   */
  @NonNull
  public static FragmentPeakValleySavingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_peak_valley_saving, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentPeakValleySavingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets the base helper return this binding type directly.
    return ViewDataBinding.<FragmentPeakValleySavingBinding>inflateInternal(inflater, R.layout.fragment_peak_valley_saving, root, attachToRoot, component);
  }

  /**
   * Equivalent to inflating with no parent and no attachment, using the default component.
   */
  @NonNull
  public static FragmentPeakValleySavingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_peak_valley_saving, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentPeakValleySavingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPeakValleySavingBinding>inflateInternal(inflater, R.layout.fragment_peak_valley_saving, null, false, component);
  }

  /**
   * The view should be the root of a fragment_peak_valley_saving layout, because the generic
   * result is cast to this type.
   */
  public static FragmentPeakValleySavingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentPeakValleySavingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base class choose the binding class that matches this layout.
    return (FragmentPeakValleySavingBinding)bind(component, view, R.layout.fragment_peak_valley_saving);
  }
}
