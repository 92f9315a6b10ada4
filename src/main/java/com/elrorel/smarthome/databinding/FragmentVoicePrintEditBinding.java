/*
 * Holds typed references to the voice-print edit layout's views, among them a save control, a
 * list, and title and label views. Instances come from the inflate overloads, which create a new
 * tree from fragment_voice_print_edit, or from bind on an existing view. Each shorter overload
 * fills in DataBindingUtil's default component and calls a longer one, and the subclass fills the
 * fields through the protected constructor.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class FragmentVoicePrintEditBinding extends ViewDataBinding {
  @NonNull
  public final ITextView btnSave;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as the platform TextView rather than SuperTextView, so only TextView methods are
   * available on it without a cast.
   */
  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final SuperTextView tvModeName;

  /**
   * Holds a SuperTitlebar, the view registered under the tv_title id.
   */
  @NonNull
  public final SuperTitlebar tvTitle;

  @NonNull
  public final SuperTextView tvVoicePrintUser;

  protected FragmentVoicePrintEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ITextView btnSave, RecyclerView recyclerView, TextView tvEdit,
      SuperTextView tvModeName, SuperTitlebar tvTitle, SuperTextView tvVoicePrintUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.recyclerView = recyclerView;
    this.tvEdit = tvEdit;
    this.tvModeName = tvModeName;
    this.tvTitle = tvTitle;
    this.tvVoicePrintUser = tvVoicePrintUser;
  }

  @NonNull
  public static FragmentVoicePrintEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent and attachToParent through unchanged and adds the default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoicePrintEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentVoicePrintEditBinding>inflateInternal(inflater, R.layout.fragment_voice_print_edit, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentVoicePrintEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoicePrintEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is not attached to any container.
    return ViewDataBinding.<FragmentVoicePrintEditBinding>inflateInternal(inflater, R.layout.fragment_voice_print_edit, null, false, component);
  }

  public static FragmentVoicePrintEditBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_voice_print_edit, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVoicePrintEditBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVoicePrintEditBinding)bind(component, view, R.layout.fragment_voice_print_edit);
  }
}
