/*
 * Gives typed access to the five views with ids in the fragment_voice_print_user layout, including
 * a SuperTitlebar and a RecyclerView, plus the static factories for the binding. The inflate and
 * bind overloads without a component supply DataBindingUtil's default component and forward to the
 * deprecated overloads. Those overloads pass R.layout.fragment_voice_print_user to inflateInternal
 * or bind. Instances come from those factories; the protected constructor only receives views that
 * are already found and stores them in final fields.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTitlebar;

/**
 * Binding for R.layout.fragment_voice_print_user; each public final field holds the view found for one id in that
 * layout.
 */
public abstract class FragmentVoicePrintUserBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAddUser;

  @NonNull
  public final LinearLayout containerNoUser;

  @NonNull
  public final ImageView imvBanner;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as SuperTitlebar, so the view under tv_title must be that class, or the subclass's cast
   * from slot 1 throws ClassCastException.
   */
  @NonNull
  public final SuperTitlebar tvTitle;

  /**
   * Parameters follow the alphabetical field order. FragmentVoicePrintUserBindingImpl maps each
   * one to its own slot, so adding a view means updating both the parameter list and that cast
   * list.
   */
  protected FragmentVoicePrintUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAddUser,
      LinearLayout containerNoUser,
      ImageView imvBanner,
      RecyclerView recyclerView,
      SuperTitlebar tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddUser = btnAddUser;
    this.containerNoUser = containerNoUser;
    this.imvBanner = imvBanner;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentVoicePrintUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's choice of parent and attach flag, and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoicePrintUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVoicePrintUserBinding>inflateInternal(inflater, R.layout.fragment_voice_print_user, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVoicePrintUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoicePrintUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // into a container.
    return ViewDataBinding.<FragmentVoicePrintUserBinding>inflateInternal(inflater, R.layout.fragment_voice_print_user, null, false, component);
  }

  @NonNull
  public static FragmentVoicePrintUserBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_voice_print_user, builds or finds its binding
    // using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoicePrintUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the layout id resolves to this binding type.
    return (FragmentVoicePrintUserBinding)bind(component, view, R.layout.fragment_voice_print_user);
  }
}
