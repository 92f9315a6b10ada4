/*
 * Concrete binding for fragment_control_diy that only collects the layout's views. It has no
 * variables and no expressions, so a rebind has nothing to update. The constructor locates the
 * views through mapBindings, passes them to the base class and calls invalidateAll.
 * executeBindings then just clears the single dirty bit, which is what turns hasPendingBindings
 * false.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

public class FragmentControlDiyBindingImpl extends FragmentControlDiyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Every view other than the root is found by id, and its number is its slot in the bindings
    // array, from 1 to 21.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.imv_background, 1);
    sViewsWithIds.put(R.id.container_content, 2);
    sViewsWithIds.put(R.id.tv_cancel, 3);
    sViewsWithIds.put(R.id.tv_title, 4);
    sViewsWithIds.put(R.id.imv_help, 5);
    sViewsWithIds.put(R.id.refreshLayout, 6);
    sViewsWithIds.put(R.id.container_show_function, 7);
    sViewsWithIds.put(R.id.recyclerview_common, 8);
    sViewsWithIds.put(R.id.tv_comfort, 9);
    sViewsWithIds.put(R.id.recyclerview_comfort, 10);
    sViewsWithIds.put(R.id.tv_health, 11);
    sViewsWithIds.put(R.id.recyclerview_health, 12);
    sViewsWithIds.put(R.id.tv_saving, 13);
    sViewsWithIds.put(R.id.recyclerview_saving, 14);
    sViewsWithIds.put(R.id.tv_smart, 15);
    sViewsWithIds.put(R.id.recyclerview_smart, 16);
    sViewsWithIds.put(R.id.container_advanced, 17);
    sViewsWithIds.put(R.id.recyclerview_advanced, 18);
    sViewsWithIds.put(R.id.container_featured, 19);
    sViewsWithIds.put(R.id.recyclerview_featured, 20);
    sViewsWithIds.put(R.id.btn_complete, 21);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;

  /**
   * The 22 slots hold the root at index 0 plus the 21 views that have ids.
   */
  public FragmentControlDiyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }
  private FragmentControlDiyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.appcompat.widget.AppCompatButton) bindings[21]
      , (android.widget.LinearLayout) bindings[17]
      , (android.widget.RelativeLayout) bindings[2]
      , (android.widget.LinearLayout) bindings[19]
      , (android.widget.LinearLayout) bindings[7]
      , (android.widget.ImageView) bindings[1]
      , (android.widget.ImageView) bindings[5]
      , (androidx.recyclerview.widget.RecyclerView) bindings[18]
      , (androidx.recyclerview.widget.RecyclerView) bindings[10]
      , (androidx.recyclerview.widget.RecyclerView) bindings[8]
      , (androidx.recyclerview.widget.RecyclerView) bindings[20]
      , (androidx.recyclerview.widget.RecyclerView) bindings[12]
      , (androidx.recyclerview.widget.RecyclerView) bindings[14]
      , (androidx.recyclerview.widget.RecyclerView) bindings[16]
      , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[6]
      , (android.widget.TextView) bindings[3]
      , (android.widget.TextView) bindings[9]
      , (android.widget.TextView) bindings[11]
      , (android.widget.TextView) bindings[13]
      , (android.widget.TextView) bindings[15]
      , (android.widget.TextView) bindings[4]
      );
    // The root is kept in its own field because no base-class field refers to it. Its tag is
    // cleared, and setRootTag links the root view back to this binding.
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag. It stays set until executeBindings runs, so hasPendingBindings
        // reports true in between.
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
    // No variables are declared, so the id and value are ignored and true is returned for every
    // call.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    // There are no expressions to evaluate, so a pass only resets the flags.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  /**
   * The local field count is 0, so no observable fields are registered and there is never a change
   * to react to.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
