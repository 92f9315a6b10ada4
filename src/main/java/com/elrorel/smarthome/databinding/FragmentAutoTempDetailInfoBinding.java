/*
 * Holds the typed view handles of the fragment_auto_temp_detail_info layout and the static ways to
 * obtain a binding for it. The inflate overloads inflate the layout through inflateInternal with
 * this layout id, while bind attaches to a view that is already inflated. Each short overload only
 * adds DataBindingUtil's default component and forwards to a longer one. The protected constructor
 * hands the root to ViewDataBinding first, then stores the two views in final fields.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTextView;

/**
 * Binding for R.layout.fragment_auto_temp_detail_info: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentAutoTempDetailInfoBinding extends ViewDataBinding {
  @NonNull
  public final SuperTextView paneDelete;

  @NonNull
  public final SuperTextView paneName;

  /**
   * Subclasses must pass paneDelete before paneName; both are SuperTextView, so a swap compiles
   * but binds the wrong views.
   */
  protected FragmentAutoTempDetailInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, SuperTextView paneDelete, SuperTextView paneName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.paneDelete = paneDelete;
    this.paneName = paneName;
  }

  @NonNull
  public static FragmentAutoTempDetailInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAutoTempDetailInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the view takes layout params from root but is
    // not added to it, as LayoutInflater does.
    return ViewDataBinding.<FragmentAutoTempDetailInfoBinding>inflateInternal(inflater, R.layout.fragment_auto_temp_detail_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAutoTempDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAutoTempDetailInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the caller must add the returned root view to a container itself.
    return ViewDataBinding.<FragmentAutoTempDetailInfoBinding>inflateInternal(inflater, R.layout.fragment_auto_temp_detail_info, null, false, component);
  }

  public static FragmentAutoTempDetailInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAutoTempDetailInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_auto_temp_detail_info.
    return (FragmentAutoTempDetailInfoBinding)bind(component, view, R.layout.fragment_auto_temp_detail_info);
  }
}
