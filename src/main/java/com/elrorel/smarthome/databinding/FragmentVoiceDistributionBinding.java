/*
 * Holds typed, final references to the views of the voice-distribution screen, including two
 * device lists and a refresh layout. Callers obtain an instance in one of two ways: through the
 * inflate overloads, which build a new view tree from fragment_voice_distribution, or through
 * bind, which wraps an existing view. The forms without a component argument pass
 * DataBindingUtil's default component. The class declares no variables, so its only state is these
 * view fields.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTitlebar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentVoiceDistributionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnComplete;

  @NonNull
  public final LinearLayout containerDevices;

  @NonNull
  public final ImageView imvSwitch;

  @NonNull
  public final RecyclerView recyclerviewDeviceAdded;

  @NonNull
  public final RecyclerView recyclerviewDeviceNotAdded;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SuperTitlebar titleBar;

  @NonNull
  public final TextView tvDeviceAdded;

  @NonNull
  public final TextView tvDeviceNotAdded;

  @NonNull
  public final TextView tvTitle;

  /**
   * Fields are assigned in the order received. The subclass casts each argument from a fixed slot
   * of its bindings array, so the types here must match what that slot holds or the cast fails at
   * construction.
   */
  protected FragmentVoiceDistributionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnComplete, LinearLayout containerDevices, ImageView imvSwitch,
      RecyclerView recyclerviewDeviceAdded, RecyclerView recyclerviewDeviceNotAdded,
      SmartRefreshLayout refreshLayout, SuperTitlebar titleBar, TextView tvDeviceAdded,
      TextView tvDeviceNotAdded, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnComplete = btnComplete;
    this.containerDevices = containerDevices;
    this.imvSwitch = imvSwitch;
    this.recyclerviewDeviceAdded = recyclerviewDeviceAdded;
    this.recyclerviewDeviceNotAdded = recyclerviewDeviceNotAdded;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.tvDeviceAdded = tvDeviceAdded;
    this.tvDeviceNotAdded = tvDeviceNotAdded;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentVoiceDistributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the new root is added to parent; the parent also supplies the
    // root's layout parameters.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoiceDistributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentVoiceDistributionBinding>inflateInternal(inflater, R.layout.fragment_voice_distribution, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentVoiceDistributionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and takes no layout parameters from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoiceDistributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVoiceDistributionBinding>inflateInternal(inflater, R.layout.fragment_voice_distribution, null, false, component);
  }

  public static FragmentVoiceDistributionBinding bind(@NonNull View view) {
    // Use this when the view tree already exists, for example one inflated elsewhere from the same
    // layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVoiceDistributionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentVoiceDistributionBinding)bind(component, view, R.layout.fragment_voice_distribution);
  }
}
