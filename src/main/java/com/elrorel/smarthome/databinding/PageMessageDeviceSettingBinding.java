/*
 * Exposes each view of the page_message_device_setting layout as a public final field, so callers
 * reach widgets directly instead of looking them up by id. The static inflate methods build the
 * view tree from that layout resource. The bind methods wrap a view tree that already exists. Both
 * paths end in ViewDataBinding, which creates the concrete subclass and hands the matched views to
 * the protected constructor. Fields are set once there and never change, so a binding belongs to
 * exactly one inflated tree.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.widget.InterceptingLinearLayout;
import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.other.MineTextSwitchWidget;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class PageMessageDeviceSettingBinding extends ViewDataBinding {
  @NonNull
  public final IImageView ivSwitch;

  @NonNull
  public final InterceptingLinearLayout linBottom;

  @NonNull
  public final LinearLayout linOther;

  @NonNull
  public final SuperTextView superTvLv;

  @NonNull
  public final SuperTextView superTvSleep;

  @NonNull
  public final SuperTextView superTvSmart;

  @NonNull
  public final MineTextSwitchWidget switchDeviceData;

  @NonNull
  public final MineTextSwitchWidget switchDeviceTimer;

  @NonNull
  public final MineTextSwitchWidget switchErrorTip;

  @NonNull
  public final MineTextSwitchWidget switchFuntionReconend;

  @NonNull
  public final MineTextSwitchWidget switchLvCleanTip;

  @NonNull
  public final MineTextSwitchWidget switchPetHighTempTip;

  @NonNull
  public final MineTextSwitchWidget switchSleepTip;

  @NonNull
  public final MineTextSwitchWidget switchSmartCleanTip;

  @NonNull
  public final MineTextSwitchWidget switchWomenPeriod;

  @NonNull
  public final SuperTitlebar titlebar;

  /**
   * Receives views the subclass has already matched to layout ids. The argument order here, not
   * the slot order in the subclass's id table, decides which view lands in which field. Adding a
   * view to the layout therefore means adding a parameter and keeping both in step.
   */
  protected PageMessageDeviceSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IImageView ivSwitch, InterceptingLinearLayout linBottom, LinearLayout linOther,
      SuperTextView superTvLv, SuperTextView superTvSleep, SuperTextView superTvSmart,
      MineTextSwitchWidget switchDeviceData, MineTextSwitchWidget switchDeviceTimer,
      MineTextSwitchWidget switchErrorTip, MineTextSwitchWidget switchFuntionReconend,
      MineTextSwitchWidget switchLvCleanTip, MineTextSwitchWidget switchPetHighTempTip,
      MineTextSwitchWidget switchSleepTip, MineTextSwitchWidget switchSmartCleanTip,
      MineTextSwitchWidget switchWomenPeriod, SuperTitlebar titlebar) {
    // _localFieldCount tells the base class how many observable objects this binding listens to;
    // the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSwitch = ivSwitch;
    this.linBottom = linBottom;
    this.linOther = linOther;
    this.superTvLv = superTvLv;
    this.superTvSleep = superTvSleep;
    this.superTvSmart = superTvSmart;
    this.switchDeviceData = switchDeviceData;
    this.switchDeviceTimer = switchDeviceTimer;
    this.switchErrorTip = switchErrorTip;
    this.switchFuntionReconend = switchFuntionReconend;
    this.switchLvCleanTip = switchLvCleanTip;
    this.switchPetHighTempTip = switchPetHighTempTip;
    this.switchSleepTip = switchSleepTip;
    this.switchSmartCleanTip = switchSmartCleanTip;
    this.switchWomenPeriod = switchWomenPeriod;
    this.titlebar = titlebar;
  }

  /**
   * Inflates with the default binding component. With attachToRoot false the parent only supplies
   * layout params, and the caller must add the returned root view itself.
   */
  @NonNull
  public static PageMessageDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageMessageDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path funnels here with the layout resource id fixed, so every instance
    // describes the same layout.
    return ViewDataBinding.<PageMessageDeviceSettingBinding>inflateInternal(inflater, R.layout.page_message_device_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root's layout params from XML are not resolved against a
   * container.
   */
  @NonNull
  public static PageMessageDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageMessageDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PageMessageDeviceSettingBinding>inflateInternal(inflater, R.layout.page_message_device_setting, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. The view must be the root of
   * page_message_device_setting, because the layout id checked in the overload below is fixed.
   */
  public static PageMessageDeviceSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageMessageDeviceSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns ViewDataBinding, so this cast is needed; it holds because the layout
    // id selects this class's implementation.
    return (PageMessageDeviceSettingBinding)bind(component, view, R.layout.page_message_device_setting);
  }
}
