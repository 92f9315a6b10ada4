/*
 * Holds ten final view references for the device position guide page: a back image, title and step
 * texts, four marker views, the chosen-position text, a container and a complete button. Each
 * inflate overload without a component supplies DataBindingUtil's default component to a
 * deprecated twin, which inflates fragment_position_gui through ViewDataBinding.inflateInternal.
 * bind wraps an already inflated view. The concrete subclass fills the fields through the
 * protected constructor, in its parameter order.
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

import com.elrorel.smarthome.R;

/**
 * Device position guide (DevicePositionGuiFragment): four position markers, the chosen position and the save button.
 */
@SuppressWarnings("unused")
public abstract class FragmentPositionGuiBinding extends ViewDataBinding {
  @NonNull
  public final Button btnComplete;

  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final ImageView imvBack;

  /**
   * The four markers are typed as plain View, so the layout may use any view class for them.
   */
  @NonNull
  public final View position1;

  @NonNull
  public final View position2;

  @NonNull
  public final View position3;

  @NonNull
  public final View position4;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters are in alphabetical order by field name, which the subclass follows when it passes
   * its slots; each field is set once from the same-position argument.
   */
  protected FragmentPositionGuiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnComplete,
      LinearLayout containerContent,
      ImageView imvBack,
      View position1,
      View position2,
      View position3,
      View position4,
      TextView tvPosition,
      TextView tvStep,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnComplete = btnComplete;
    this.containerContent = containerContent;
    this.imvBack = imvBack;
    this.position1 = position1;
    this.position2 = position2;
    this.position3 = position3;
    this.position4 = position4;
    this.tvPosition = tvPosition;
    this.tvStep = tvStep;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentPositionGuiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPositionGuiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Casts the result of inflateInternal instead of naming a type argument; either way the cast
    // is checked only at run time.
    return (FragmentPositionGuiBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_position_gui, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPositionGuiBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the detached overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPositionGuiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the view comes back detached and its root layout parameters are
    // not resolved against a container.
    return (FragmentPositionGuiBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_position_gui, null, false, component);
  }

  public static FragmentPositionGuiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPositionGuiBinding bind(@NonNull View view, @Nullable Object component) {
    // Keyed by this layout id, so the view must be the root of an inflated fragment_position_gui.
    return (FragmentPositionGuiBinding)bind(component, view, R.layout.fragment_position_gui);
  }
}
