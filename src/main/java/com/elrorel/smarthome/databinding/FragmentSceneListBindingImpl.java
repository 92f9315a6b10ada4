/*
 * Binds the scene list layout to typed view references: the public constructor has mapBindings
 * sort the inflated tree into a nine-slot array using the id table, and the private constructor
 * casts slots 1 to 8 into the superclass fields and keeps slot 0 as the root FrameLayout. There
 * are no variables, so the only state is mDirtyFlags, which invalidateAll sets and executeBindings
 * clears under the object lock.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

public class FragmentSceneListBindingImpl extends FragmentSceneListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each slot number given below must stay under the array length 9 passed to mapBindings, or
    // the view has no place in the array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container_scene_list, 1);
    sViewsWithIds.put(R.id.container_manual, 2);
    sViewsWithIds.put(R.id.imv_edit_mode_guide, 3);
    sViewsWithIds.put(R.id.recyclerview_manual, 4);
    sViewsWithIds.put(R.id.container_auto, 5);
    sViewsWithIds.put(R.id.imv_edit_mode_guide_2, 6);
    sViewsWithIds.put(R.id.recyclerview_auto, 7);
    sViewsWithIds.put(R.id.container_no_scene, 8);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public FragmentSceneListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentSceneListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order: slot 5 (container_auto)
    // goes first and slot 1 (container_scene_list) fourth, so each cast must match the view type
    // at that id.
    super(bindingComponent, root, 0
      , (android.widget.LinearLayout) bindings[5]
      , (android.widget.LinearLayout) bindings[2]
      , (android.widget.LinearLayout) bindings[8]
      , (android.widget.LinearLayout) bindings[1]
      , (android.widget.ImageView) bindings[3]
      , (android.widget.ImageView) bindings[6]
      , (androidx.recyclerview.widget.RecyclerView) bindings[7]
      , (androidx.recyclerview.widget.RecyclerView) bindings[4]
      );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so that its first rebind is requested only once every view reference
    // is in place.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
