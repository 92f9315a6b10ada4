/*
 * Declares the typed view holder for the fragment_main layout: one final field per view with an
 * id, two bindable values (elder mode and the selected tab index), and static factories that
 * inflate or bind that layout. The subclass passes in the located views through the protected
 * constructor and implements the two setters, which store the value and schedule a rebind. The
 * getters here only read the stored fields. Callers get an instance from inflate or bind, then
 * push state through the setters.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.elrorel.smarthome.R;

/**
 * Every view field is final and set once in the constructor, so the references stay fixed for the
 * life of the binding; only the two bindable fields change.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout clickableDeleteDevice;

  @NonNull
  public final LinearLayout clickableDeleteScene;

  @NonNull
  public final LinearLayout clickableDevice;

  @NonNull
  public final LinearLayout clickableMall;

  @NonNull
  public final LinearLayout clickableMine;

  @NonNull
  public final LinearLayout clickableScene;

  @NonNull
  public final LinearLayout clickableShareDevice;

  @NonNull
  public final LinearLayout clickableShortcut;

  @NonNull
  public final LinearLayout containerBotNav;

  @NonNull
  public final LinearLayout containerEditMode;

  @NonNull
  public final ImageView imvDeleteDevice;

  @NonNull
  public final ImageView imvDeleteScene;

  @NonNull
  public final ImageView imvDevice;

  @NonNull
  public final ImageView imvMall;

  @NonNull
  public final ImageView imvMine;

  @NonNull
  public final ImageView imvScene;

  @NonNull
  public final ImageView imvShareDevice;

  @NonNull
  public final ImageView imvShortcut;

  @NonNull
  public final TextView tvDeleteDevice;

  @NonNull
  public final TextView tvDeleteScene;

  @NonNull
  public final TextView tvShortcut;

  @NonNull
  public final TextView tvTabMain;

  @NonNull
  public final TextView tvTabMine;

  @NonNull
  public final TextView tvTabScene;

  @NonNull
  public final TextView tvTabShareDevice;

  @NonNull
  public final TextView tvTabShop;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Read by the subclass's executeBindings: true hides clickableMall and clickableScene, false
   * shows them.
   */
  @Bindable
  protected boolean mElderModeOn;

  /**
   * Boxed so it may be null; the subclass unboxes null as 0, which highlights tvTabMain.
   */
  @Bindable
  protected Integer mSelectedIdx;

  /**
   * Receives views already found in the inflated hierarchy, in the exact parameter order the
   * subclass passes them; _localFieldCount is the number of observable fields watched, handed
   * straight to ViewDataBinding.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout clickableDeleteDevice, LinearLayout clickableDeleteScene,
      LinearLayout clickableDevice, LinearLayout clickableMall, LinearLayout clickableMine,
      LinearLayout clickableScene, LinearLayout clickableShareDevice,
      LinearLayout clickableShortcut, LinearLayout containerBotNav, LinearLayout containerEditMode,
      ImageView imvDeleteDevice, ImageView imvDeleteScene, ImageView imvDevice, ImageView imvMall,
      ImageView imvMine, ImageView imvScene, ImageView imvShareDevice, ImageView imvShortcut,
      TextView tvDeleteDevice, TextView tvDeleteScene, TextView tvShortcut, TextView tvTabMain,
      TextView tvTabMine, TextView tvTabScene, TextView tvTabShareDevice, TextView tvTabShop,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clickableDeleteDevice = clickableDeleteDevice;
    this.clickableDeleteScene = clickableDeleteScene;
    this.clickableDevice = clickableDevice;
    this.clickableMall = clickableMall;
    this.clickableMine = clickableMine;
    this.clickableScene = clickableScene;
    this.clickableShareDevice = clickableShareDevice;
    this.clickableShortcut = clickableShortcut;
    this.containerBotNav = containerBotNav;
    this.containerEditMode = containerEditMode;
    this.imvDeleteDevice = imvDeleteDevice;
    this.imvDeleteScene = imvDeleteScene;
    this.imvDevice = imvDevice;
    this.imvMall = imvMall;
    this.imvMine = imvMine;
    this.imvScene = imvScene;
    this.imvShareDevice = imvShareDevice;
    this.imvShortcut = imvShortcut;
    this.tvDeleteDevice = tvDeleteDevice;
    this.tvDeleteScene = tvDeleteScene;
    this.tvShortcut = tvShortcut;
    this.tvTabMain = tvTabMain;
    this.tvTabMine = tvTabMine;
    this.tvTabScene = tvTabScene;
    this.tvTabShareDevice = tvTabShareDevice;
    this.tvTabShop = tvTabShop;
    this.viewPager = viewPager;
  }

  /**
   * The subclass stores the flag, marks it dirty and requests a rebind, so the visibility change
   * appears on the later executeBindings pass, not on return.
   */
  public abstract void setElderModeOn(boolean elderModeOn);

  public boolean getElderModeOn() {
    return mElderModeOn;
  }

  /**
   * Same deferred update as setElderModeOn; index 0 to 3 each highlights one tab label, and any
   * other value leaves all four in the unselected color.
   */
  public abstract void setSelectedIdx(@Nullable Integer selectedIdx);

  public Integer getSelectedIdx() {
    return mSelectedIdx;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent held by DataBindingUtil, which may be null when none
    // was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_main and returns the binding for its root; with
    // attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller adds the returned root to a
    // container itself.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  public static FragmentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_main layout; the cast relies on that
    // layout id yielding this binding type.
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
