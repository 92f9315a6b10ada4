/*
 * Drives the visibility of two groups of views from the hasFilter and hasError flags. Each setter
 * stores its flag, sets its own dirty bit and requests a rebind. executeBindings then shows or
 * hides only the group whose flag changed. The filter flag controls the already-washed button, the
 * filter list and the stain label; the error flag controls the report-repair button, the error
 * list and the error label. The constructor ends with invalidateAll, so both groups are written on
 * the first pass.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

@SuppressWarnings("unused")
public class FragmentErrorInfoBindingImpl extends FragmentErrorInfoBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only the title bar is found by id, in slot 7. Slots 0 to 6 are the tagged views bound in the
   * constructor.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.titlebar, 7);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentErrorInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentErrorInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[6] goes to btnAlreadyWashed and bindings[3] to btnReportRepair. The order must
    // match the base constructor's parameters.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (com.elrorel.widget.supert.SuperTitlebar) bindings[7]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[4]
        );
    // Clears the tags that were used to locate the bound views.
    this.btnAlreadyWashed.setTag(null);
    this.btnReportRepair.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.recyclerViewError.setTag(null);
    this.recyclerViewFilter.setTag(null);
    this.tvError.setTag(null);
    this.tvStainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 passes both the 0x5 and 0x6 tests, so a full refresh rewrites all six views.
        mDirtyFlags = 0x4L;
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
    // Ids 9 and 8 match the ids the setters pass to notifyPropertyChanged. A null value throws
    // NullPointerException when unboxed, and other ids return false.
    if (9 == variableId) {
      setHasFilter((boolean) variable);
    }
    else if (8 == variableId) {
      setHasError((boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setHasFilter(boolean HasFilter) {
    this.mHasFilter = HasFilter;
    synchronized(this) {
      // Bit 0x1 belongs to the filter group.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public void setHasError(boolean HasError) {
    this.mHasError = HasError;
    synchronized(this) {
      // Bit 0x2 belongs to the error group.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags together, so a setter running during the updates queues another
    // pass rather than being dropped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean hasFilter = mHasFilter;
    boolean hasError = mHasError;

    int hasFilterRecyclerViewFilterAndroidViewVisibilityGONEAndroidViewVisibilityVISIBLE = 0;
    int hasErrorBtnReportRepairAndroidViewVisibilityGONEAndroidViewVisibilityVISIBLE = 0;

    // Example: setHasError(true) leaves dirty at 0x2. This test fails, so the filter views keep
    // their visibility, while the next test yields VISIBLE for the error group.
    if ((dirtyFlags & 0x5L) != 0) {

      // read hasFilter ? View.VISIBLE : View.GONE
      hasFilterRecyclerViewFilterAndroidViewVisibilityGONEAndroidViewVisibilityVISIBLE = ((hasFilter) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // read hasError ? View.VISIBLE : View.GONE
      hasErrorBtnReportRepairAndroidViewVisibilityGONEAndroidViewVisibilityVISIBLE = ((hasError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // One value is applied to all three filter views, so this pass shows or hides them together.
    if ((dirtyFlags & 0x5L) != 0) {

      this.btnAlreadyWashed.setVisibility(hasFilterRecyclerViewFilterAndroidViewVisibilityGONEAndroidViewVisibilityVISIBLE);
      this.recyclerViewFilter.setVisibility(hasFilterRecyclerViewFilterAndroidViewVisibilityGONEAndroidViewVisibilityVISIBLE);
      this.tvStainer.setVisibility(hasFilterRecyclerViewFilterAndroidViewVisibilityGONEAndroidViewVisibilityVISIBLE);
    }
    // Same as for the filter group: the three error views share one computed visibility.
    if ((dirtyFlags & 0x6L) != 0) {

      this.btnReportRepair.setVisibility(hasErrorBtnReportRepairAndroidViewVisibilityGONEAndroidViewVisibilityVISIBLE);
      this.recyclerViewError.setVisibility(hasErrorBtnReportRepairAndroidViewVisibilityGONEAndroidViewVisibilityVISIBLE);
      this.tvError.setVisibility(hasErrorBtnReportRepairAndroidViewVisibilityGONEAndroidViewVisibilityVISIBLE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): hasFilter
      flag 1 (0x2L): hasError
      flag 2 (0x4L): null
  flag mapping end*/
}
