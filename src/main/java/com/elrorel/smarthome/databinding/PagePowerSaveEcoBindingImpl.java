/*
 * Wires an inflated page_power_save_eco layout to the four view fields of its parent and keeps a
 * dirty flag for a bind cycle with nothing to bind. mapBindings fills a five-slot array by the ids
 * in sViewsWithIds. The private constructor casts slots 1 to 4 in the parent's parameter order,
 * attaches itself to the root and marks itself dirty. executeBindings later only resets the flag.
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
public class PagePowerSaveEcoBindingImpl extends PagePowerSaveEcoBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.tv_all_time, 2);
    sViewsWithIds.put(R.id.tv_all_water, 3);
    sViewsWithIds.put(R.id.tv_control_eco, 4);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public PagePowerSaveEcoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots hold the root at 0 and the four ids; R.id.tv_control_eco at slot 4 becomes
    // tvControlEco.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PagePowerSaveEcoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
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
    // No variable is held here, so every id is reported as not set.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag makes hasPendingBindings return false until invalidateAll sets it to 1
      // again.
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
