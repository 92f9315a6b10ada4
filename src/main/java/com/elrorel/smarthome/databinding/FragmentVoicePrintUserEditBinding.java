/*
 * Gives typed access to the eight views with ids in the fragment_voice_print_user_edit layout, and
 * holds three bindable values: name, voiceLock and isEntered. The setters are abstract;
 * FragmentVoicePrintUserEditBindingImpl implements them to store the value, mark it dirty and
 * schedule a pass that pushes it into the views. The getters only read back what was last set. As
 * in the other bindings, the static inflate and bind overloads fill in the default component and
 * pass this layout's id to inflateInternal or bind.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTitlebar;

/**
 * Binding for R.layout.fragment_voice_print_user_edit; each public final field holds the view found for one id in that
 * layout.
 */
public abstract class FragmentVoicePrintUserEditBinding extends ViewDataBinding {
  /**
   * Its visibility is set by the subclass from isEntered: visible when true, gone otherwise.
   */
  @NonNull
  public final TextView btnDeleteVoicePrint;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final LinearLayout containerLock;

  @NonNull
  public final LinearLayout containerName;

  @NonNull
  public final LinearLayout containerRecord;

  /**
   * Its text is chosen by the subclass from isEntered, between two string resources.
   */
  @NonNull
  public final TextView tvEntered;

  /**
   * Its text is replaced with the name value on each pass that sees the name flag.
   */
  @NonNull
  public final TextView tvName;

  @NonNull
  public final SuperTitlebar tvTitle;

  /**
   * Written by setName, which also marks the view stale. Assigning the field directly would skip
   * the dirty flag, and tvName would keep its old text.
   */
  @Bindable
  protected String mName;

  /**
   * Shown in the untagged TextView in slot 1 of the subclass, not in any public field.
   */
  @Bindable
  protected String mVoiceLock;

  /**
   * A boxed Boolean that may be null. The subclass treats null the same as false when it binds.
   */
  @Bindable
  protected Boolean mIsEntered;

  /**
   * The views arrive in alphabetical order. The subclass supplies each from its own slot, for
   * example btnSave from slot 9 and tvTitle from slot 2.
   */
  protected FragmentVoicePrintUserEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnDeleteVoicePrint,
      TextView btnSave,
      LinearLayout containerLock,
      LinearLayout containerName,
      LinearLayout containerRecord,
      TextView tvEntered,
      TextView tvName,
      SuperTitlebar tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDeleteVoicePrint = btnDeleteVoicePrint;
    this.btnSave = btnSave;
    this.containerLock = containerLock;
    this.containerName = containerName;
    this.containerRecord = containerRecord;
    this.tvEntered = tvEntered;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
  }

  /**
   * Implemented in the subclass, which stores the value, sets dirty bit 0x1, notifies listeners of
   * BR.name and schedules a rebind.
   */
  public abstract void setName(@Nullable String name);

  @Nullable
  public String getName() {
    // Returns the last value set. The view only shows it after the next binding pass runs.
    return mName;
  }

  public abstract void setVoiceLock(@Nullable String voiceLock);

  @Nullable
  public String getVoiceLock() {
    return mVoiceLock;
  }

  /**
   * Passing null clears the value; the subclass then binds as if false.
   */
  public abstract void setIsEntered(@Nullable Boolean isEntered);

  @Nullable
  public Boolean getIsEntered() {
    return mIsEntered;
  }

  @NonNull
  public static FragmentVoicePrintUserEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoicePrintUserEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overload that takes a component, which all the other inflate calls here lead
    // to.
    return ViewDataBinding.<FragmentVoicePrintUserEditBinding>inflateInternal(inflater, R.layout.fragment_voice_print_user_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVoicePrintUserEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoicePrintUserEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and unattached, so the returned root has no container until the
    // caller adds it.
    return ViewDataBinding.<FragmentVoicePrintUserEditBinding>inflateInternal(inflater, R.layout.fragment_voice_print_user_edit, null, false, component);
  }

  @NonNull
  public static FragmentVoicePrintUserEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoicePrintUserEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the layout id resolves to this binding type.
    return (FragmentVoicePrintUserEditBinding)bind(component, view, R.layout.fragment_voice_print_user_edit);
  }
}
