/*
 * Binds the scene page layout. Seven views with ids take slots 1 to 7 of the array that
 * mapBindings fills, and the constructor casts each slot to its view type for the superclass.
 * There are no bound expressions: invalidateAll marks the binding dirty and requests a rebind, and
 * executeBindings only clears that mark.
 */
package com.elrorel.smarthome.scene.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.scene.R;

public class SceneAllBeautyPageBindingImpl extends SceneAllBeautyPageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tabContaner, 1);
    sViewsWithIds.put(R.id.btn1, 2);
    sViewsWithIds.put(R.id.btn2, 3);
    sViewsWithIds.put(R.id.indicator, 4);
    sViewsWithIds.put(R.id.scene_log, 5);
    sViewsWithIds.put(R.id.add_scene, 6);
    sViewsWithIds.put(R.id.pageContainer, 7);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public SceneAllBeautyPageBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // There are eight slots: the top LinearLayout at 0 and ids 1 to 7 from the table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private SceneAllBeautyPageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass takes the views in its own parameter order, not slot order: slot 6 comes
    // first and slot 1 last. A new id must therefore be added both to the table and at the
    // matching argument position.
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[6]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[3]
      , (com.flyco.roundview.RoundTextView) bindings[4]
      , (android.widget.FrameLayout) bindings[7]
      , (android.widget.ImageView) bindings[5]
      , (android.widget.RelativeLayout) bindings[1]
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
