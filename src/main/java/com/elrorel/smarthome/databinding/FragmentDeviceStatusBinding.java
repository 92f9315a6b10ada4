/*
 * Holds typed references to the views of the fragment_device_status layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Every
 * factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_device_status, and those build the concrete subclass, which passes the found
 * views into the protected constructor. The fields are final and set once there, so callers read
 * them directly instead of searching the view tree. The overloads without a component argument
 * supply DataBindingUtil.getDefaultComponent() and forward to the deprecated ones that take it.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.widget.TempProgressView;
import com.elrorel.smarthome.widget.TempProgressView1;

/**
 * Abstract so that instances come only from inflate or bind, where the library creates the
 * subclass that knows where each view sits in the tree.
 */
public abstract class FragmentDeviceStatusBinding extends ViewDataBinding {
    public final ImageView addBtn;
    public final TempProgressView1 circleTempProgress;
    public final TempProgressView circleTempSb;
    public final RelativeLayout deviceTempRlt;
    public final ImageView errImg;
    public final TextView errInfo;
    public final LinearLayout innerPane;
    public final ImageView ivNavi;
    public final ImageView ivWaterShortageAlarm;
    public final RelativeLayout llHeadView;
    public final ImageView minusBtn;
    public final LinearLayout paneErr;
    public final TextView roomTemp;
    public final RelativeLayout tempPane;
    public final TextView tempPoint;
    public final TextView tvOffDevice;
    public final TextView tvTemp;
    public final TextView tvTempDecimal;
    public final TextView tvTempDesp;
    public final TextView tvTempFlag;
    public final TextView tvTimerInfo;
    /**
     * Several parameters share a type, so a caller that passes views in the wrong order still
     * compiles but leaves a field pointing at the wrong view; the order here must match the order
     * the subclass supplies.
     */
    protected FragmentDeviceStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView addBtn, TempProgressView1 circleTempProgress, TempProgressView circleTempSb,
            RelativeLayout deviceTempRlt, ImageView errImg, TextView errInfo, LinearLayout innerPane,
            ImageView ivNavi, ImageView ivWaterShortageAlarm, RelativeLayout llHeadView, ImageView minusBtn,
            LinearLayout paneErr, TextView roomTemp, RelativeLayout tempPane, TextView tempPoint,
            TextView tvOffDevice, TextView tvTemp, TextView tvTempDecimal, TextView tvTempDesp,
            TextView tvTempFlag, TextView tvTimerInfo) {
        // _localFieldCount tells the base class how many observable fields it must track for
        // change callbacks.
        super(_bindingComponent, _root, _localFieldCount);
        this.addBtn = addBtn;
        this.circleTempProgress = circleTempProgress;
        this.circleTempSb = circleTempSb;
        this.deviceTempRlt = deviceTempRlt;
        this.errImg = errImg;
        this.errInfo = errInfo;
        this.innerPane = innerPane;
        this.ivNavi = ivNavi;
        this.ivWaterShortageAlarm = ivWaterShortageAlarm;
        this.llHeadView = llHeadView;
        this.minusBtn = minusBtn;
        this.paneErr = paneErr;
        this.roomTemp = roomTemp;
        this.tempPane = tempPane;
        this.tempPoint = tempPoint;
        this.tvOffDevice = tvOffDevice;
        this.tvTemp = tvTemp;
        this.tvTempDecimal = tvTempDecimal;
        this.tvTempDesp = tvTempDesp;
        this.tvTempFlag = tvTempFlag;
        this.tvTimerInfo = tvTimerInfo;
    }
  @NonNull
  public static FragmentDeviceStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; the layout id is fixed, and only
    // the parent and the attach choice vary.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentDeviceStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with a null root it is inflated
    // without a parent.
    return ViewDataBinding.<FragmentDeviceStatusBinding>inflateInternal(inflater, R.layout.fragment_device_status, root, attachToRoot, component);
  }
  @NonNull
  public static FragmentDeviceStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, since the overload below passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentDeviceStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentDeviceStatusBinding>inflateInternal(inflater, R.layout.fragment_device_status, null, false, component);
  }
  public static FragmentDeviceStatusBinding bind(@NonNull View view) {
    // Binds a view that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static FragmentDeviceStatusBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from R.layout.fragment_device_status, so that the binding
    // built for it is of this type.
    return (FragmentDeviceStatusBinding)bind(component, view, R.layout.fragment_device_status);
  }
}
