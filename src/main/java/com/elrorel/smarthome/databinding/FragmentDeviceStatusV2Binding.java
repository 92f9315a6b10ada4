/*
 * Holds typed references to the 26 named views of the fragment_device_status_v2 layout and offers
 * inflate and bind factories, all keyed to R.layout.fragment_device_status_v2. The concrete
 * subclass finds the views while the layout is inflated or bound and hands them to the protected
 * constructor, which stores each in a final field. The root view itself has no field here; callers
 * reach it through getRoot(). Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated forms that take one.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Abstract so that instances come only from inflate or bind, which create the subclass that knows
 * where each view sits.
 */
public abstract class FragmentDeviceStatusV2Binding extends ViewDataBinding {
    public final ImageView bgAirConditioner;
    public final RelativeLayout containerBackground;
    public final RelativeLayout containerFault;
    public final LinearLayout containerIndoorTemperature;
    public final RelativeLayout containerInfo;
    public final FrameLayout containerOffline;
    public final LinearLayout containerOutdoorTemperature;
    public final RelativeLayout containerStatus;
    public final RelativeLayout containerTemp;
    public final RelativeLayout containerTempControl;
    public final RelativeLayout containerTemperature;
    public final RelativeLayout containerTimer;
    public final ImageView imvMalfunction;
    public final ImageView imvTempAdd;
    public final ImageView imvTempMinus;
    public final ImageView imvTimer;
    /**
     * The two SeekBars share a type, so which field receives which bar is decided only by argument
     * order in the constructor call.
     */
    public final SeekBar progressBarTemperatureCool;
    public final SeekBar progressBarTemperatureHeat;
    public final TextView tvIndoorTemperature;
    public final TextView tvMalfunction;
    public final TextView tvOffline;
    public final TextView tvOutdoorTemperature;
    public final TextView tvTempMode;
    public final TextView tvTempUnit;
    public final TextView tvTemperature;
    public final TextView tvTimer;
    /**
     * Many parameters share RelativeLayout, ImageView or TextView, so a caller that swaps two of
     * them still compiles and quietly binds a field to the wrong view.
     */
    protected FragmentDeviceStatusV2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView bgAirConditioner, RelativeLayout containerBackground, RelativeLayout containerFault,
            LinearLayout containerIndoorTemperature, RelativeLayout containerInfo,
            FrameLayout containerOffline, LinearLayout containerOutdoorTemperature,
            RelativeLayout containerStatus, RelativeLayout containerTemp,
            RelativeLayout containerTempControl, RelativeLayout containerTemperature,
            RelativeLayout containerTimer, ImageView imvMalfunction, ImageView imvTempAdd,
            ImageView imvTempMinus, ImageView imvTimer, SeekBar progressBarTemperatureCool,
            SeekBar progressBarTemperatureHeat, TextView tvIndoorTemperature, TextView tvMalfunction,
            TextView tvOffline, TextView tvOutdoorTemperature, TextView tvTempMode,
            TextView tvTempUnit, TextView tvTemperature, TextView tvTimer) {
        // _localFieldCount tells the base class how many observable fields to track for change
        // callbacks.
        super(_bindingComponent, _root, _localFieldCount);
        this.bgAirConditioner = bgAirConditioner;
        this.containerBackground = containerBackground;
        this.containerFault = containerFault;
        this.containerIndoorTemperature = containerIndoorTemperature;
        this.containerInfo = containerInfo;
        this.containerOffline = containerOffline;
        this.containerOutdoorTemperature = containerOutdoorTemperature;
        this.containerStatus = containerStatus;
        this.containerTemp = containerTemp;
        this.containerTempControl = containerTempControl;
        this.containerTemperature = containerTemperature;
        this.containerTimer = containerTimer;
        this.imvMalfunction = imvMalfunction;
        this.imvTempAdd = imvTempAdd;
        this.imvTempMinus = imvTempMinus;
        this.imvTimer = imvTimer;
        this.progressBarTemperatureCool = progressBarTemperatureCool;
        this.progressBarTemperatureHeat = progressBarTemperatureHeat;
        this.tvIndoorTemperature = tvIndoorTemperature;
        this.tvMalfunction = tvMalfunction;
        this.tvOffline = tvOffline;
        this.tvOutdoorTemperature = tvOutdoorTemperature;
        this.tvTempMode = tvTempMode;
        this.tvTempUnit = tvTempUnit;
        this.tvTemperature = tvTemperature;
        this.tvTimer = tvTimer;
    }
  @NonNull
  public static FragmentDeviceStatusV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; the layout id is fixed, and only
    // the parent and the attach choice vary.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentDeviceStatusV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with a null root it is inflated without a
    // parent.
    return ViewDataBinding.<FragmentDeviceStatusV2Binding>inflateInternal(inflater, R.layout.fragment_device_status_v2, root, attachToRoot, component);
  }
  @NonNull
  public static FragmentDeviceStatusV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, since the overload below passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentDeviceStatusV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentDeviceStatusV2Binding>inflateInternal(inflater, R.layout.fragment_device_status_v2, null, false, component);
  }
  public static FragmentDeviceStatusV2Binding bind(@NonNull View view) {
    // Binds a view that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static FragmentDeviceStatusV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from R.layout.fragment_device_status_v2, so that the binding
    // built for it is of this type.
    return (FragmentDeviceStatusV2Binding)bind(component, view, R.layout.fragment_device_status_v2);
  }
}
