/*
 * Finds the fourteen id-mapped views of the update layout and hands them to the base class. The
 * layout declares no variables, so a binding pass does nothing but clear the dirty flags. The
 * constructor maps the views, clears the root's tag and calls invalidateAll. From then on
 * hasPendingBindings stays true until executeBindings runs once.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

@SuppressWarnings("unused")
public class FragmentElectricControlUpdateBindingImpl extends FragmentElectricControlUpdateBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Assigns slots 1 to 14. Slot 0 is the root LinearLayout, found by its tag rather than by an id.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.titlebar, 1);
    sViewsWithIds.put(R.id.container_ota_in_progress, 2);
    sViewsWithIds.put(R.id.iv_update_anim, 3);
    sViewsWithIds.put(R.id.progress_bar, 4);
    sViewsWithIds.put(R.id.tv_ota_percent, 5);
    sViewsWithIds.put(R.id.tv_ota_in_progress, 6);
    sViewsWithIds.put(R.id.ll_upgrade_version, 7);
    sViewsWithIds.put(R.id.tv_upgrade_version, 8);
    sViewsWithIds.put(R.id.tv_upgrade_content, 9);
    sViewsWithIds.put(R.id.btn_next, 10);
    sViewsWithIds.put(R.id.ll_current_version, 11);
    sViewsWithIds.put(R.id.tv_current_version, 12);
    sViewsWithIds.put(R.id.ll_upgrade_success, 13);
    sViewsWithIds.put(R.id.tv_current_version1, 14);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentElectricControlUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 15 slots cover indices 0 to 14, which the private constructor reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private FragmentElectricControlUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The cast order must match the base constructor's parameter order; for example, slot 10 is
    // the ITextView passed as btnNext.
    super(bindingComponent, root, 0
        , (com.elrorel.widget.iwidget.textview.ITextView) bindings[10]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.ProgressBar) bindings[4]
        , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 is used, marking a pending pass.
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
    // No observable fields exist, so there is nothing to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    // With no variables there are no views to write, so the pass only resets mDirtyFlags, which
    // makes hasPendingBindings return false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
