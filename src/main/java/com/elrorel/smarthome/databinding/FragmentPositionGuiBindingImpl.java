/*
 * Builds the concrete binding for the position guide layout. mapBindings fills an eleven-slot
 * array from the root with the ten registered ids. The private constructor passes slots 1 to 10 in
 * order to the abstract binding and keeps the root, slot 0, in a private field. There are no
 * variables, so the only state is the dirty flag: invalidateAll sets it, executeBindings clears
 * it, and hasPendingBindings reads it, each under the instance lock.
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
public class FragmentPositionGuiBindingImpl extends FragmentPositionGuiBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Ids are numbered in the same alphabetical order as the superclass parameters, so slot i feeds
   * the i-th view argument directly.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.btn_complete, 1);
    sViewsWithIds.put(R.id.container_content, 2);
    sViewsWithIds.put(R.id.imv_back, 3);
    sViewsWithIds.put(R.id.position1, 4);
    sViewsWithIds.put(R.id.position2, 5);
    sViewsWithIds.put(R.id.position3, 6);
    sViewsWithIds.put(R.id.position4, 7);
    sViewsWithIds.put(R.id.tv_position, 8);
    sViewsWithIds.put(R.id.tv_step, 9);
    sViewsWithIds.put(R.id.tv_title, 10);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentPositionGuiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Eleven slots: the root plus ten ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FragmentPositionGuiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // For example, btn_complete is slot 1 and becomes btnComplete, and tv_title is slot 10 and
    // becomes tvTitle; the root in slot 0 is not passed up.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.view.View) bindings[4]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[6]
        , (android.view.View) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        );
    // The root is not one of the superclass fields, so it is kept here; the cast requires a
    // LinearLayout at the layout root.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the tag mapBindings read from the root before setRootTag associates the root with
    // this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets flag 0x1 and requests the first pass.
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
    // Returns false for every id, signalling that no variable was accepted.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With nothing to bind, the pass only resets the flag so hasPendingBindings turns false.
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
