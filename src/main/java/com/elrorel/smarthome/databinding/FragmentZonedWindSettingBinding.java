/*
 * Holds typed references to the identified views of the fragment_zoned_wind_setting layout. It
 * offers the same inflate and bind entry points as FragmentZonedWindBinding, each resolving
 * R.layout.fragment_zoned_wind_setting through ViewDataBinding with DataBindingUtil's default
 * component when none is given. Most views come in mirrored left and right sets: clickable frames,
 * swing containers with icon and label, five horizontal and five vertical position images per
 * side, rotatable wind animation views and light-wind indicators. A concrete subclass supplies all
 * 55 views once through the protected constructor, and callers then read the final fields
 * directly.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.ui.zoned.RotatableImageView;

public abstract class FragmentZonedWindSettingBinding extends ViewDataBinding {
  /**
   * Every field is final and set once by the constructor, so none can be pointed at another view
   * later.
   */
  @NonNull
  public final ImageView bgAirConditioner;

  /**
   * clickableLeft and clickableRight are plain FrameLayouts, not buttons, so callers attach any
   * click handling themselves.
   */
  @NonNull
  public final FrameLayout clickableLeft;

  @NonNull
  public final FrameLayout clickableRight;

  /**
   * This field is a RelativeLayout, while the field of the same name in FragmentZonedWindBinding
   * is a LinearLayout. Code shared by the two bindings can only treat containerContent as a
   * ViewGroup.
   */
  @NonNull
  public final RelativeLayout containerContent;

  /**
   * The swing containers are LinearLayouts, one per side and axis. Each is named to match the
   * imv...Swing icon and tv...Swing label of the same side and axis.
   */
  @NonNull
  public final LinearLayout containerHorizontalSwingLeft;

  @NonNull
  public final LinearLayout containerHorizontalSwingRight;

  @NonNull
  public final RelativeLayout containerTitle;

  @NonNull
  public final LinearLayout containerVerticalSwingLeft;

  @NonNull
  public final LinearLayout containerVerticalSwingRight;

  @NonNull
  public final RelativeLayout containerWindLightLeft;

  @NonNull
  public final RelativeLayout containerWindLightRight;

  /**
   * The two wind-setting containers differ in type, RelativeLayout for 1 and LinearLayout for 2,
   * so code that casts them or adds children must pick the right one.
   */
  @NonNull
  public final RelativeLayout containerWindSetting1;

  @NonNull
  public final LinearLayout containerWindSetting2;

  /**
   * imvAnimateLeft and imvAnimateRight are plain ImageViews and are distinct from
   * imvWindAnimateLeft and imvWindAnimateRight, which have the RotatableImageView type.
   */
  @NonNull
  public final ImageView imvAnimateLeft;

  @NonNull
  public final ImageView imvAnimateRight;

  /**
   * imvBack and tvTitle have the same names and types as in FragmentZonedWindBinding, but each
   * binding points at the views of its own inflated layout.
   */
  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvBackground;

  @NonNull
  public final ImageView imvHorizontalSwingLeft;

  @NonNull
  public final ImageView imvHorizontalSwingRight;

  /**
   * The position images run 1 to 5 in each of four side and axis groups, twenty fields in all.
   * Every suffix is a single digit, so declaration order here matches numeric order, unlike
   * btnPosition in the other binding.
   */
  @NonNull
  public final ImageView imvPositionHorizontalLeft1;

  @NonNull
  public final ImageView imvPositionHorizontalLeft2;

  @NonNull
  public final ImageView imvPositionHorizontalLeft3;

  @NonNull
  public final ImageView imvPositionHorizontalLeft4;

  @NonNull
  public final ImageView imvPositionHorizontalLeft5;

  @NonNull
  public final ImageView imvPositionHorizontalRight1;

  @NonNull
  public final ImageView imvPositionHorizontalRight2;

  @NonNull
  public final ImageView imvPositionHorizontalRight3;

  @NonNull
  public final ImageView imvPositionHorizontalRight4;

  @NonNull
  public final ImageView imvPositionHorizontalRight5;

  @NonNull
  public final ImageView imvPositionVerticalLeft1;

  @NonNull
  public final ImageView imvPositionVerticalLeft2;

  @NonNull
  public final ImageView imvPositionVerticalLeft3;

  @NonNull
  public final ImageView imvPositionVerticalLeft4;

  @NonNull
  public final ImageView imvPositionVerticalLeft5;

  @NonNull
  public final ImageView imvPositionVerticalRight1;

  @NonNull
  public final ImageView imvPositionVerticalRight2;

  @NonNull
  public final ImageView imvPositionVerticalRight3;

  @NonNull
  public final ImageView imvPositionVerticalRight4;

  @NonNull
  public final ImageView imvPositionVerticalRight5;

  @NonNull
  public final ImageView imvVerticalSwingLeft;

  @NonNull
  public final ImageView imvVerticalSwingRight;

  /**
   * The type is RotatableImageView from the ui.zoned package, so the layout must declare that
   * class for these two ids; any other type fails the cast when the binding is built.
   */
  @NonNull
  public final RotatableImageView imvWindAnimateLeft;

  @NonNull
  public final RotatableImageView imvWindAnimateRight;

  @NonNull
  public final ImageView imvWindLightLeft;

  @NonNull
  public final ImageView imvWindLightRight;

  @NonNull
  public final TextView tvHorizontalSwingLeft;

  @NonNull
  public final TextView tvHorizontalSwingRight;

  /**
   * A single prompt label that is not split by side, unlike the neighbouring swing, vent and
   * light-wind labels.
   */
  @NonNull
  public final TextView tvPromptFixSwing;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVentLeft;

  @NonNull
  public final TextView tvVentRight;

  @NonNull
  public final TextView tvVerticalSwingLeft;

  @NonNull
  public final TextView tvVerticalSwingRight;

  /**
   * The light-wind labels and images have the same names as in FragmentZonedWindBinding, but here
   * there is no strong-wind counterpart, only the light-wind pair per side.
   */
  @NonNull
  public final TextView tvWindLightLeft;

  @NonNull
  public final TextView tvWindLightRight;

  /**
   * Parameters follow the field declaration order, which is alphabetical by name: the component,
   * root and field count, then 55 views. Many neighbours are ImageViews, so swapping
   * imvPositionVerticalLeft1 and imvPositionVerticalLeft2 in a caller still compiles but silently
   * binds the wrong images.
   */
  protected FragmentZonedWindSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView bgAirConditioner, FrameLayout clickableLeft,
      FrameLayout clickableRight, RelativeLayout containerContent,
      LinearLayout containerHorizontalSwingLeft, LinearLayout containerHorizontalSwingRight,
      RelativeLayout containerTitle, LinearLayout containerVerticalSwingLeft,
      LinearLayout containerVerticalSwingRight, RelativeLayout containerWindLightLeft,
      RelativeLayout containerWindLightRight, RelativeLayout containerWindSetting1,
      LinearLayout containerWindSetting2, ImageView imvAnimateLeft, ImageView imvAnimateRight,
      ImageView imvBack, ImageView imvBackground, ImageView imvHorizontalSwingLeft,
      ImageView imvHorizontalSwingRight, ImageView imvPositionHorizontalLeft1,
      ImageView imvPositionHorizontalLeft2, ImageView imvPositionHorizontalLeft3,
      ImageView imvPositionHorizontalLeft4, ImageView imvPositionHorizontalLeft5,
      ImageView imvPositionHorizontalRight1, ImageView imvPositionHorizontalRight2,
      ImageView imvPositionHorizontalRight3, ImageView imvPositionHorizontalRight4,
      ImageView imvPositionHorizontalRight5, ImageView imvPositionVerticalLeft1,
      ImageView imvPositionVerticalLeft2, ImageView imvPositionVerticalLeft3,
      ImageView imvPositionVerticalLeft4, ImageView imvPositionVerticalLeft5,
      ImageView imvPositionVerticalRight1, ImageView imvPositionVerticalRight2,
      ImageView imvPositionVerticalRight3, ImageView imvPositionVerticalRight4,
      ImageView imvPositionVerticalRight5, ImageView imvVerticalSwingLeft,
      ImageView imvVerticalSwingRight, RotatableImageView imvWindAnimateLeft,
      RotatableImageView imvWindAnimateRight, ImageView imvWindLightLeft,
      ImageView imvWindLightRight, TextView tvHorizontalSwingLeft,
      TextView tvHorizontalSwingRight, TextView tvPromptFixSwing, TextView tvTitle,
      TextView tvVentLeft, TextView tvVentRight, TextView tvVerticalSwingLeft,
      TextView tvVerticalSwingRight, TextView tvWindLightLeft, TextView tvWindLightRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgAirConditioner = bgAirConditioner;
    this.clickableLeft = clickableLeft;
    this.clickableRight = clickableRight;
    this.containerContent = containerContent;
    this.containerHorizontalSwingLeft = containerHorizontalSwingLeft;
    this.containerHorizontalSwingRight = containerHorizontalSwingRight;
    this.containerTitle = containerTitle;
    this.containerVerticalSwingLeft = containerVerticalSwingLeft;
    this.containerVerticalSwingRight = containerVerticalSwingRight;
    this.containerWindLightLeft = containerWindLightLeft;
    this.containerWindLightRight = containerWindLightRight;
    this.containerWindSetting1 = containerWindSetting1;
    this.containerWindSetting2 = containerWindSetting2;
    this.imvAnimateLeft = imvAnimateLeft;
    this.imvAnimateRight = imvAnimateRight;
    this.imvBack = imvBack;
    this.imvBackground = imvBackground;
    this.imvHorizontalSwingLeft = imvHorizontalSwingLeft;
    this.imvHorizontalSwingRight = imvHorizontalSwingRight;
    this.imvPositionHorizontalLeft1 = imvPositionHorizontalLeft1;
    this.imvPositionHorizontalLeft2 = imvPositionHorizontalLeft2;
    this.imvPositionHorizontalLeft3 = imvPositionHorizontalLeft3;
    this.imvPositionHorizontalLeft4 = imvPositionHorizontalLeft4;
    this.imvPositionHorizontalLeft5 = imvPositionHorizontalLeft5;
    this.imvPositionHorizontalRight1 = imvPositionHorizontalRight1;
    this.imvPositionHorizontalRight2 = imvPositionHorizontalRight2;
    this.imvPositionHorizontalRight3 = imvPositionHorizontalRight3;
    this.imvPositionHorizontalRight4 = imvPositionHorizontalRight4;
    this.imvPositionHorizontalRight5 = imvPositionHorizontalRight5;
    this.imvPositionVerticalLeft1 = imvPositionVerticalLeft1;
    this.imvPositionVerticalLeft2 = imvPositionVerticalLeft2;
    this.imvPositionVerticalLeft3 = imvPositionVerticalLeft3;
    this.imvPositionVerticalLeft4 = imvPositionVerticalLeft4;
    this.imvPositionVerticalLeft5 = imvPositionVerticalLeft5;
    this.imvPositionVerticalRight1 = imvPositionVerticalRight1;
    this.imvPositionVerticalRight2 = imvPositionVerticalRight2;
    this.imvPositionVerticalRight3 = imvPositionVerticalRight3;
    this.imvPositionVerticalRight4 = imvPositionVerticalRight4;
    this.imvPositionVerticalRight5 = imvPositionVerticalRight5;
    this.imvVerticalSwingLeft = imvVerticalSwingLeft;
    this.imvVerticalSwingRight = imvVerticalSwingRight;
    this.imvWindAnimateLeft = imvWindAnimateLeft;
    this.imvWindAnimateRight = imvWindAnimateRight;
    this.imvWindLightLeft = imvWindLightLeft;
    this.imvWindLightRight = imvWindLightRight;
    this.tvHorizontalSwingLeft = tvHorizontalSwingLeft;
    this.tvHorizontalSwingRight = tvHorizontalSwingRight;
    this.tvPromptFixSwing = tvPromptFixSwing;
    this.tvTitle = tvTitle;
    this.tvVentLeft = tvVentLeft;
    this.tvVentRight = tvVentRight;
    this.tvVerticalSwingLeft = tvVerticalSwingLeft;
    this.tvVerticalSwingRight = tvVerticalSwingRight;
    this.tvWindLightLeft = tvWindLightLeft;
    this.tvWindLightRight = tvWindLightRight;
  }

  @NonNull
  public static FragmentZonedWindSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is non-null, the inflated view becomes root's child;
    // otherwise root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentZonedWindSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The data binding runtime inflates the layout and returns the binding registered for this
    // layout id; the cast assumes that id belongs to this binding type.
    return ViewDataBinding.<FragmentZonedWindSettingBinding>inflateInternal(inflater, R.layout.fragment_zoned_wind_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentZonedWindSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentZonedWindSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root view gets no layout parameters from its XML until the caller
    // adds binding.getRoot() to a parent.
    return ViewDataBinding.<FragmentZonedWindSettingBinding>inflateInternal(inflater, R.layout.fragment_zoned_wind_setting, null, false, component);
  }

  public static FragmentZonedWindSettingBinding bind(@NonNull View view) {
    // Meant for a view already inflated from fragment_zoned_wind_setting, for example by a
    // fragment's own inflation.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentZonedWindSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from fragment_zoned_wind_setting; a view from a
    // different layout does not yield this binding.
    return (FragmentZonedWindSettingBinding)bind(component, view, R.layout.fragment_zoned_wind_setting);
  }
}
