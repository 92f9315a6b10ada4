/*
 * Holds typed references to the views of the fragment_withdraw_privacy layout: cancel and next
 * buttons, a title bar, four content texts and two subtitles. Static factories inflate the layout
 * or bind an existing view of it, and each path ends in ViewDataBinding with
 * R.layout.fragment_withdraw_privacy. The layout has no bindable variables, so text and click
 * handling are left to whoever holds the binding.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class FragmentWithdrawPrivacyBinding extends ViewDataBinding {
  @NonNull
  public final ITextView btnCancel;

  @NonNull
  public final ITextView btnNext;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final TextView tvContent3;

  @NonNull
  public final TextView tvContent4;

  @NonNull
  public final TextView tvSubtitle1;

  @NonNull
  public final TextView tvSubtitle2;

  /**
   * Seven of the nine views are TextViews, so the order of the arguments carries the meaning. For
   * example, content and subtitle arguments swapped by a caller would still compile.
   */
  protected FragmentWithdrawPrivacyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ITextView btnCancel, ITextView btnNext, SuperTitlebar titlebar,
      TextView tvContent1, TextView tvContent2, TextView tvContent3, TextView tvContent4,
      TextView tvSubtitle1, TextView tvSubtitle2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnNext = btnNext;
    this.titlebar = titlebar;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.tvContent3 = tvContent3;
    this.tvContent4 = tvContent4;
    this.tvSubtitle1 = tvSubtitle1;
    this.tvSubtitle2 = tvSubtitle2;
  }

  /**
   * Fills in the default component and delegates to the four-argument form.
   */
  @NonNull
  public static FragmentWithdrawPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters.
   */
  @Deprecated
  @NonNull
  public static FragmentWithdrawPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWithdrawPrivacyBinding>inflateInternal(inflater, R.layout.fragment_withdraw_privacy, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent; the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static FragmentWithdrawPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWithdrawPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWithdrawPrivacyBinding>inflateInternal(inflater, R.layout.fragment_withdraw_privacy, null, false, component);
  }

  /**
   * For an already inflated fragment_withdraw_privacy view, uses the default component.
   */
  public static FragmentWithdrawPrivacyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWithdrawPrivacyBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's general binding for this layout id to the withdraw-privacy type.
    return (FragmentWithdrawPrivacyBinding)bind(component, view, R.layout.fragment_withdraw_privacy);
  }
}
