/*
 * Exposes typed, non-null references to the views of the page_device_action_new layout, plus
 * static factories that either inflate that layout or wrap a view already inflated from it. A
 * concrete subclass finds each view and passes it to the protected constructor, which stores it in
 * a final field. Callers can then reach views directly instead of searching by id. The
 * three-argument inflate, the one-argument inflate and the one-argument bind each fill in
 * DataBindingUtil's default component and delegate to a deprecated overload. That overload hands
 * the layout resource to ViewDataBinding. This type declares no data variables, so it acts only as
 * a holder for views.
 */
package com.elrorel.smarthome.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.scene.R;
import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class PageDeviceActionNewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnGoldSleep;

  @NonNull
  public final LinearLayout containerEco;

  @NonNull
  public final LinearLayout containerMute;

  @NonNull
  public final LinearLayout containerPeakValley;

  @NonNull
  public final LinearLayout containerTurbo;

  @NonNull
  public final ImageView ivSubTitle;

  @NonNull
  public final IImageView ivTemp;

  @NonNull
  public final LinearLayout llGoldSleep;

  @NonNull
  public final LinearLayout llMode;

  @NonNull
  public final LinearLayout llNewFunc;

  @NonNull
  public final LinearLayout llOnOff;

  @NonNull
  public final LinearLayout llTemp;

  @NonNull
  public final LinearLayout openPane;

  /**
   * The only list view in this layout; nothing in this class sets its adapter or layout manager,
   * so the caller must do that.
   */
  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Neither this class nor its subclass sets a range or progress on this SeekBar, so the caller
   * must configure it before use.
   */
  @NonNull
  public final SeekBar sbTemp;

  @NonNull
  public final Space spaceInfo1;

  @NonNull
  public final Space spaceInfo2;

  @NonNull
  public final Space spaceInfo3;

  @NonNull
  public final Space spaceInfo4;

  @NonNull
  public final Space spaceNewOther;

  @NonNull
  public final Space spaceOn;

  @NonNull
  public final Space spaceOnoff;

  @NonNull
  public final TextView subtitleInfo;

  @NonNull
  public final RelativeLayout subtitlePane;

  @NonNull
  public final TextView tempMaxTv;

  @NonNull
  public final TextView tempMinTv;

  @NonNull
  public final LinearLayout tempPaneDetail;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final ITextView tvEcoHigh;

  @NonNull
  public final ITextView tvEcoLow;

  @NonNull
  public final ITextView tvEcoMedium;

  @NonNull
  public final ITextView tvEcoOff;

  @NonNull
  public final ITextView tvModeAuto;

  @NonNull
  public final ITextView tvModeCool;

  @NonNull
  public final ITextView tvModeDehumid;

  @NonNull
  public final ITextView tvModeHeat;

  @NonNull
  public final ITextView tvModeVentilate;

  @NonNull
  public final ITextView tvMuteDeep;

  @NonNull
  public final ITextView tvMuteNormal;

  @NonNull
  public final ITextView tvMuteOff;

  @NonNull
  public final ITextView tvNewClose;

  @NonNull
  public final TextView tvNewFunction;

  @NonNull
  public final ITextView tvNewOpen;

  @NonNull
  public final ITextView tvNewOther;

  @NonNull
  public final ITextView tvPeakValleyOff;

  @NonNull
  public final ITextView tvPeakValleyOn;

  @NonNull
  public final ITextView tvPowerOff;

  @NonNull
  public final ITextView tvPowerOn;

  @NonNull
  public final ITextView tvPowerOnOff;

  @NonNull
  public final TextView tvSleepName;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final ITextView tvTurboOff;

  @NonNull
  public final ITextView tvTurboOn;

  /**
   * Declared as a plain View, so the subclass's cast accepts any view type at that id.
   */
  @NonNull
  public final View viewAlpha;

  @NonNull
  public final LinearLayout windPane;

  @NonNull
  public final TextView windPaneTitle;

  /**
   * Views arrive in the alphabetical order of the field names, not in layout order. The subclass
   * must pass them in exactly this order, because many neighbouring parameters share a type and a
   * swap would still compile but bind the wrong view. _localFieldCount is the number of observable
   * fields the binding tracks, and it goes straight to ViewDataBinding.
   */
  protected PageDeviceActionNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnGoldSleep, LinearLayout containerEco, LinearLayout containerMute,
      LinearLayout containerPeakValley, LinearLayout containerTurbo, ImageView ivSubTitle,
      IImageView ivTemp, LinearLayout llGoldSleep, LinearLayout llMode, LinearLayout llNewFunc,
      LinearLayout llOnOff, LinearLayout llTemp, LinearLayout openPane, RecyclerView recyclerview,
      SeekBar sbTemp, Space spaceInfo1, Space spaceInfo2, Space spaceInfo3, Space spaceInfo4,
      Space spaceNewOther, Space spaceOn, Space spaceOnoff, TextView subtitleInfo,
      RelativeLayout subtitlePane, TextView tempMaxTv, TextView tempMinTv,
      LinearLayout tempPaneDetail, SuperTitlebar titlebar, ITextView tvEcoHigh, ITextView tvEcoLow,
      ITextView tvEcoMedium, ITextView tvEcoOff, ITextView tvModeAuto,
      ITextView tvModeCool, ITextView tvModeDehumid, ITextView tvModeHeat,
      ITextView tvModeVentilate, ITextView tvMuteDeep, ITextView tvMuteNormal,
      ITextView tvMuteOff, ITextView tvNewClose, TextView tvNewFunction, ITextView tvNewOpen,
      ITextView tvNewOther, ITextView tvPeakValleyOff, ITextView tvPeakValleyOn,
      ITextView tvPowerOff, ITextView tvPowerOn, ITextView tvPowerOnOff, TextView tvSleepName,
      TextView tvTemp, ITextView tvTurboOff, ITextView tvTurboOn, View viewAlpha,
      LinearLayout windPane, TextView windPaneTitle) {
    // The base class has to be set up before the fields are assigned; it keeps the root view and
    // component that later rebinds use.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoldSleep = btnGoldSleep;
    this.containerEco = containerEco;
    this.containerMute = containerMute;
    this.containerPeakValley = containerPeakValley;
    this.containerTurbo = containerTurbo;
    this.ivSubTitle = ivSubTitle;
    this.ivTemp = ivTemp;
    this.llGoldSleep = llGoldSleep;
    this.llMode = llMode;
    this.llNewFunc = llNewFunc;
    this.llOnOff = llOnOff;
    this.llTemp = llTemp;
    this.openPane = openPane;
    this.recyclerview = recyclerview;
    this.sbTemp = sbTemp;
    this.spaceInfo1 = spaceInfo1;
    this.spaceInfo2 = spaceInfo2;
    this.spaceInfo3 = spaceInfo3;
    this.spaceInfo4 = spaceInfo4;
    this.spaceNewOther = spaceNewOther;
    this.spaceOn = spaceOn;
    this.spaceOnoff = spaceOnoff;
    this.subtitleInfo = subtitleInfo;
    this.subtitlePane = subtitlePane;
    this.tempMaxTv = tempMaxTv;
    this.tempMinTv = tempMinTv;
    this.tempPaneDetail = tempPaneDetail;
    this.titlebar = titlebar;
    this.tvEcoHigh = tvEcoHigh;
    this.tvEcoLow = tvEcoLow;
    this.tvEcoMedium = tvEcoMedium;
    this.tvEcoOff = tvEcoOff;
    this.tvModeAuto = tvModeAuto;
    this.tvModeCool = tvModeCool;
    this.tvModeDehumid = tvModeDehumid;
    this.tvModeHeat = tvModeHeat;
    this.tvModeVentilate = tvModeVentilate;
    this.tvMuteDeep = tvMuteDeep;
    this.tvMuteNormal = tvMuteNormal;
    this.tvMuteOff = tvMuteOff;
    this.tvNewClose = tvNewClose;
    this.tvNewFunction = tvNewFunction;
    this.tvNewOpen = tvNewOpen;
    this.tvNewOther = tvNewOther;
    this.tvPeakValleyOff = tvPeakValleyOff;
    this.tvPeakValleyOn = tvPeakValleyOn;
    this.tvPowerOff = tvPowerOff;
    this.tvPowerOn = tvPowerOn;
    this.tvPowerOnOff = tvPowerOnOff;
    this.tvSleepName = tvSleepName;
    this.tvTemp = tvTemp;
    this.tvTurboOff = tvTurboOff;
    this.tvTurboOn = tvTurboOn;
    this.viewAlpha = viewAlpha;
    this.windPane = windPane;
    this.windPaneTitle = windPaneTitle;
  }

  /**
   * Convenience overload that uses the process-wide default component from DataBindingUtil, which
   * is null unless the app installed one.
   */
  @NonNull
  public static PageDeviceActionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageDeviceActionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and attaches it to root only when attachToRoot is true,
    // then builds the binding for the inflated view. With a null root, no parent layout params are
    // applied.
    return ViewDataBinding.<PageDeviceActionNewBinding>inflateInternal(inflater, R.layout.page_device_action_new, root, attachToRoot, component);
  }

  @NonNull
  public static PageDeviceActionNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root view has no parent layout params until the
    // caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageDeviceActionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false leaves the new view detached; the caller owns adding
    // binding.getRoot() to the hierarchy.
    return ViewDataBinding.<PageDeviceActionNewBinding>inflateInternal(inflater, R.layout.page_device_action_new, null, false, component);
  }

  /**
   * Wraps a view that was already inflated; the view must be the root of page_device_action_new
   * for the library to accept it.
   */
  public static PageDeviceActionNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageDeviceActionNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build, and the cast narrows the
    // ViewDataBinding it returns.
    return (PageDeviceActionNewBinding)bind(component, view, R.layout.page_device_action_new);
  }
}
