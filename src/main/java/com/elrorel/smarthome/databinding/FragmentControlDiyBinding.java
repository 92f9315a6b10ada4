/*
 * Exposes the views of the fragment_control_diy layout as final fields on a binding with no
 * bindable variables. The layout is a screen with a refresh layout, several lists with their
 * labels, a help image and a complete button. Instances come from the inflate and bind factories,
 * which all pass R.layout.fragment_control_diy to ViewDataBinding. A subclass supplies the
 * constructor arguments and the rebind logic, and callers then work with the views directly, for
 * example by attaching adapters to the RecyclerView fields.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Every field is final and set once in the constructor, so a reference read from one stays the
 * same for the life of the binding.
 */
public abstract class FragmentControlDiyBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnComplete;

  @NonNull
  public final LinearLayout containerAdvanced;

  @NonNull
  public final RelativeLayout containerContent;

  @NonNull
  public final LinearLayout containerFeatured;

  @NonNull
  public final LinearLayout containerShowFunction;

  @NonNull
  public final ImageView imvBackground;

  @NonNull
  public final ImageView imvHelp;

  @NonNull
  public final RecyclerView recyclerviewAdvanced;

  @NonNull
  public final RecyclerView recyclerviewComfort;

  @NonNull
  public final RecyclerView recyclerviewCommon;

  @NonNull
  public final RecyclerView recyclerviewFeatured;

  @NonNull
  public final RecyclerView recyclerviewHealth;

  @NonNull
  public final RecyclerView recyclerviewSaving;

  @NonNull
  public final RecyclerView recyclerviewSmart;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvComfort;

  @NonNull
  public final TextView tvHealth;

  @NonNull
  public final TextView tvSaving;

  @NonNull
  public final TextView tvSmart;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments arrive in alphabetical field order, not layout order. The subclass picks each one
   * out of its bindings array, so adding a view means changing this constructor and the subclass
   * call together.
   */
  protected FragmentControlDiyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnComplete, LinearLayout containerAdvanced, RelativeLayout containerContent,
      LinearLayout containerFeatured, LinearLayout containerShowFunction, ImageView imvBackground,
      ImageView imvHelp, RecyclerView recyclerviewAdvanced, RecyclerView recyclerviewComfort,
      RecyclerView recyclerviewCommon, RecyclerView recyclerviewFeatured,
      RecyclerView recyclerviewHealth, RecyclerView recyclerviewSaving,
      RecyclerView recyclerviewSmart, SmartRefreshLayout refreshLayout, TextView tvCancel,
      TextView tvComfort, TextView tvHealth, TextView tvSaving, TextView tvSmart, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnComplete = btnComplete;
    this.containerAdvanced = containerAdvanced;
    this.containerContent = containerContent;
    this.containerFeatured = containerFeatured;
    this.containerShowFunction = containerShowFunction;
    this.imvBackground = imvBackground;
    this.imvHelp = imvHelp;
    this.recyclerviewAdvanced = recyclerviewAdvanced;
    this.recyclerviewComfort = recyclerviewComfort;
    this.recyclerviewCommon = recyclerviewCommon;
    this.recyclerviewFeatured = recyclerviewFeatured;
    this.recyclerviewHealth = recyclerviewHealth;
    this.recyclerviewSaving = recyclerviewSaving;
    this.recyclerviewSmart = recyclerviewSmart;
    this.refreshLayout = refreshLayout;
    this.tvCancel = tvCancel;
    this.tvComfort = tvComfort;
    this.tvHealth = tvHealth;
    this.tvSaving = tvSaving;
    this.tvSmart = tvSmart;
    this.tvTitle = tvTitle;
  }

  /**
   * Uses the default DataBindingComponent. When attachToRoot is true the new views are added to
   * root; otherwise root only shapes their layout parameters.
   */
  @NonNull
  public static FragmentControlDiyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This deprecated overload takes an explicit component object, and the non-deprecated overload
   * above forwards here with DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  @Deprecated
  public static FragmentControlDiyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentControlDiyBinding>inflateInternal(inflater, R.layout.fragment_control_diy, root, attachToRoot, component);
  }

  /**
   * No parent is given and nothing is attached, so the root view comes back detached and the
   * caller must add it to a container.
   */
  @NonNull
  public static FragmentControlDiyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentControlDiyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentControlDiyBinding>inflateInternal(inflater, R.layout.fragment_control_diy, null, false, component);
  }

  /**
   * Binds to a view already inflated from fragment_control_diy instead of inflating a new one; the
   * overload below casts the result to this type.
   */
  @NonNull
  public static FragmentControlDiyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentControlDiyBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentControlDiyBinding)bind(component, view, R.layout.fragment_control_diy);
  }
}
