package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elrorel.smarthome.R;

/**
 * View binding of fragment_device_list (the home tab's device list): the views DeviceListFragment
 * reads, found by id.
 */
public final class FragmentDeviceListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View clickableAddDevice;

  @NonNull
  public final View clickableInfrared;

  @NonNull
  public final View clickableVirtual;

  @NonNull
  public final View containerNoDevice;

  @NonNull
  public final ImageView imvEditModeGuide;

  @NonNull
  public final RecyclerView recyclerviewDevice;

  private FragmentDeviceListBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.clickableAddDevice = rootView.findViewById(R.id.clickable_add_device);
    this.clickableInfrared = rootView.findViewById(R.id.clickable_infrared);
    this.clickableVirtual = rootView.findViewById(R.id.clickable_virtual);
    this.containerNoDevice = rootView.findViewById(R.id.container_no_device);
    this.imvEditModeGuide = rootView.findViewById(R.id.imv_edit_mode_guide);
    this.recyclerviewDevice = rootView.findViewById(R.id.recyclerview_device);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentDeviceListBinding(root);
  }
}
