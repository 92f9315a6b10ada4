/*
 * Exposes the pull-to-refresh container and the scan result list of fragment_scan_device_result,
 * and builds instances through static factories. The inflate overloads reach
 * ViewDataBinding.inflateInternal with that layout id. The bind overloads wrap a root that is
 * already inflated. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.elrorel.smarthome.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for the fragment_scan_device_result layout: the pull-to-refresh list of the devices found nearby.
 */
public abstract class FragmentScanDeviceResultBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvScanResult;

  /**
   * Only the generated subclass calls this, after casting slot 1 to the refresh layout and slot 2
   * to the list.
   */
  protected FragmentScanDeviceResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout,
      RecyclerView rvScanResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.rvScanResult = rvScanResult;
  }

  @NonNull
  public static FragmentScanDeviceResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanDeviceResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding created for it.
    return ViewDataBinding.<FragmentScanDeviceResultBinding>inflateInternal(inflater, R.layout.fragment_scan_device_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScanDeviceResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanDeviceResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the returned root is not attached, and the caller must add it.
    return ViewDataBinding.<FragmentScanDeviceResultBinding>inflateInternal(inflater, R.layout.fragment_scan_device_result, null, false, component);
  }

  public static FragmentScanDeviceResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScanDeviceResultBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated fragment_scan_device_result layout for the cast to
    // succeed.
    return (FragmentScanDeviceResultBinding)bind(component, view, R.layout.fragment_scan_device_result);
  }
}
