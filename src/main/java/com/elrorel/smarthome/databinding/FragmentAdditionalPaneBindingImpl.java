/*
 * Builds the fragment_additional_pane binding by mapping six views found by id into slots 1 to 6
 * and the root FrameLayout into slot 0. The six views fill the public fields of
 * FragmentAdditionalPaneBinding. The root has no public field there, so it is kept privately here.
 * No variables are bound, so a rebind only clears a dirty flag.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.elrorel.smarthome.R;
import com.flyco.roundview.RoundLinearLayout;

public class FragmentAdditionalPaneBindingImpl extends FragmentAdditionalPaneBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 1 to 6. Slot 0 is taken by the root, which has no entry here.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.additionalPane, 1);
    sViewsWithIds.put(R.id.tv_additional_title, 2);
    sViewsWithIds.put(R.id.tv_function_edit, 3);
    sViewsWithIds.put(R.id.viewPager, 4);
    sViewsWithIds.put(R.id.view_point1, 5);
    sViewsWithIds.put(R.id.view_point2, 6);
  }
  // root view of the layout
  private final FrameLayout mboundView0;

  public FragmentAdditionalPaneBindingImpl(DataBindingComponent bindingComponent, View root) {
    // An array size of 7 is the six id slots plus the root slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private FragmentAdditionalPaneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 observed fields, so onFieldChange never has a change to act on.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (ViewPager2) bindings[4]
        , (RoundLinearLayout) bindings[5]
        , (RoundLinearLayout) bindings[6]
        );
    // The root is cast to FrameLayout, so a layout whose top view is another type fails here with
    // ClassCastException.
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clears the plain tag used to find the root during mapping. setRootTag then records this
    // binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 alone marks the binding dirty, and requestRebind then schedules executeBindings.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Takes the lock so the 64-bit flag is read consistently with writes from invalidateAll
        // and executeBindings.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
      // Nothing is stored, and true is returned for any id.
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // With no expressions, a rebind only resets the flags to zero, so hasPendingBindings then
        // returns false.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
