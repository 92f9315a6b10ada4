/*
 * Gives typed access to the views of the dialog_outgoing layout. These are a switch icon, a
 * settings area with a temperature row (value text, min and max labels and a SeekBar), start and
 * end time rows each with a label, a value and an indicator, two time-picker containers, a mask
 * view, and Cancel and OK texts. The class only holds references and exposes no bound variables.
 * The static factories inflate the layout or bind an existing view of it. The concrete subclass
 * finds each view and passes it to the protected constructor.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.iwidget.img.IImageView;

public abstract class DialogOutgoingBinding extends ViewDataBinding {

  public final LinearLayout containerEndTime;

  public final LinearLayout containerSetting;

  public final LinearLayout containerStartTime;

  public final LinearLayout containerTimeHeader;

  public final LinearLayout containerTimePickerEnd;

  public final LinearLayout containerTimePickerStart;

  public final View indicatorEnd;

  public final View indicatorStart;

  public final IImageView ivSwitch;

  public final LinearLayout llContent;

  public final LinearLayout llTemp;

  public final View mask;

  public final SeekBar sbTemp;

  public final TextView tempMaxTv;

  public final TextView tempMinTv;

  public final TextView tvCancel;

  public final TextView tvEndTime;

  public final TextView tvEndTimeLabel;

  public final TextView tvOk;

  public final TextView tvStartTime;

  public final TextView tvStartTimeLabel;

  public final TextView tvTemp;

  /**
   * Arguments come in alphabetical order of field name, not layout order. A subclass must match
   * each view to the parameter with the same name. Swapping two parameters of the same type, such
   * as the many LinearLayout or TextView ones, still compiles but wires the wrong view into the
   * field.
   */
  protected DialogOutgoingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerEndTime, LinearLayout containerSetting, LinearLayout containerStartTime,
      LinearLayout containerTimeHeader, LinearLayout containerTimePickerEnd,
      LinearLayout containerTimePickerStart, View indicatorEnd, View indicatorStart,
      IImageView ivSwitch, LinearLayout llContent, LinearLayout llTemp, View mask, SeekBar sbTemp,
      TextView tempMaxTv, TextView tempMinTv, TextView tvCancel, TextView tvEndTime,
      TextView tvEndTimeLabel, TextView tvOk, TextView tvStartTime, TextView tvStartTimeLabel,
      TextView tvTemp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerEndTime = containerEndTime;
    this.containerSetting = containerSetting;
    this.containerStartTime = containerStartTime;
    this.containerTimeHeader = containerTimeHeader;
    this.containerTimePickerEnd = containerTimePickerEnd;
    this.containerTimePickerStart = containerTimePickerStart;
    this.indicatorEnd = indicatorEnd;
    this.indicatorStart = indicatorStart;
    this.ivSwitch = ivSwitch;
    this.llContent = llContent;
    this.llTemp = llTemp;
    this.mask = mask;
    this.sbTemp = sbTemp;
    this.tempMaxTv = tempMaxTv;
    this.tempMinTv = tempMinTv;
    this.tvCancel = tvCancel;
    this.tvEndTime = tvEndTime;
    this.tvEndTimeLabel = tvEndTimeLabel;
    this.tvOk = tvOk;
    this.tvStartTime = tvStartTime;
    this.tvStartTimeLabel = tvStartTimeLabel;
    this.tvTemp = tvTemp;
  }

  /**
   * When attachToRoot is true the inflated tree is added to root. When it is false, root only
   * supplies layout parameters for the top view. The default component is used in both cases.
   */
  public static DialogOutgoingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogOutgoingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // inflateInternal inflates R.layout.dialog_outgoing through DataBindingUtil and returns the
    // binding for its root, typed by the explicit type argument.
    return ViewDataBinding.<DialogOutgoingBinding>inflateInternal(inflater, R.layout.dialog_outgoing, root, attachToRoot, component);
  }

  public static DialogOutgoingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogOutgoingBinding inflate(LayoutInflater inflater, Object component) {
    // With a null parent and attachToRoot false, the top view's layout attributes are not turned
    // into layout parameters until the view is added to a container.
    return ViewDataBinding.<DialogOutgoingBinding>inflateInternal(inflater, R.layout.dialog_outgoing, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from dialog_outgoing instead of inflating a new tree.
   */
  public static DialogOutgoingBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogOutgoingBinding bind(View view, Object component) {
    // The library's bind looks up the binding for this view and layout id. The cast assumes that
    // id resolves to a DialogOutgoingBinding.
    return (DialogOutgoingBinding)bind(component, view, R.layout.dialog_outgoing);
  }
}
