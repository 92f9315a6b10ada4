/*
 * Binds the 26 views of the elder control layout, each found by id, to the fields of
 * FragmentControlElderBinding and keeps a dirty flag for an update cycle with nothing to bind. The
 * public constructor has mapBindings walk the RelativeLayout root and fill a 27-slot array. The
 * private constructor casts slots 1 to 26 in order into the base constructor, stores the root and
 * calls invalidateAll. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags
 * under the object's lock, and setVariable accepts no variable.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

/**
 * Every bound view is found by id: slot i+1 holds the i-th view of sViewsWithIds, slot 0 the root.
 */
@SuppressWarnings("unused")
public class FragmentControlElderBindingImpl extends FragmentControlElderBinding {

  /**
   * No included layouts are mapped, so mapBindings gets null for them.
   */
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Ids are listed alphabetically and numbered in that order; for example, imv_back takes slot
    // 10 and reaches the base constructor as its tenth view argument, an ImageView.
    sViewsWithIds.put(R.id.background_mode_cool, 1);
    sViewsWithIds.put(R.id.background_mode_heat, 2);
    sViewsWithIds.put(R.id.background_on_off, 3);
    sViewsWithIds.put(R.id.clickable_mode_cool, 4);
    sViewsWithIds.put(R.id.clickable_mode_heat, 5);
    sViewsWithIds.put(R.id.clickable_onOff, 6);
    sViewsWithIds.put(R.id.container_content, 7);
    sViewsWithIds.put(R.id.container_scroll_content, 8);
    sViewsWithIds.put(R.id.container_temperature, 9);
    sViewsWithIds.put(R.id.imv_back, 10);
    sViewsWithIds.put(R.id.imv_background, 11);
    sViewsWithIds.put(R.id.imv_mode_cool, 12);
    sViewsWithIds.put(R.id.imv_mode_heat, 13);
    sViewsWithIds.put(R.id.imv_on_off, 14);
    sViewsWithIds.put(R.id.imv_setting, 15);
    sViewsWithIds.put(R.id.imv_temp_add, 16);
    sViewsWithIds.put(R.id.imv_temp_minus, 17);
    sViewsWithIds.put(R.id.recyclerview, 18);
    sViewsWithIds.put(R.id.scrollView, 19);
    sViewsWithIds.put(R.id.tv_mode_cool, 20);
    sViewsWithIds.put(R.id.tv_mode_heat, 21);
    sViewsWithIds.put(R.id.tv_offline, 22);
    sViewsWithIds.put(R.id.tv_temp_setting, 23);
    sViewsWithIds.put(R.id.tv_temp_unit, 24);
    sViewsWithIds.put(R.id.tv_temperature, 25);
    sViewsWithIds.put(R.id.tv_title, 26);
  }

  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public FragmentControlElderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 27 slots: slot 0 for the root plus one for each of the 26 ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
  }

  private FragmentControlElderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view's class in the layout, or construction throws
    // ClassCastException; slot 19, for instance, must be a CustomNestedScrollView.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.RelativeLayout) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.ImageView) bindings[17]
        , (androidx.recyclerview.widget.RecyclerView) bindings[18]
        , (com.elrorel.smarthome.widget.CustomNestedScrollView) bindings[19]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[26]
        );
    // The root is kept here rather than in the base class. Its plain tag is cleared before
    // setRootTag links this binding to the root view.
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // By now the field initializer has set mDirtyFlags to all ones; invalidateAll narrows it to
    // the single flag 1 and schedules a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, so no variable is stored.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions, so a rebind only clears the flag; hasPendingBindings is then
      // false until invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
