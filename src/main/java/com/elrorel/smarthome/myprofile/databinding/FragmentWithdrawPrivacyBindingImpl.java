/*
 * Concrete binding for the withdraw-privacy screen: it maps ten views into an array, passes nine
 * of them to the base constructor and keeps the root LinearLayout privately. There are no
 * variables, so the dirty mask only ever holds the invalidation bit 0x1. executeBindings clears
 * that bit without touching any view.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.R;

public class FragmentWithdrawPrivacyBindingImpl extends FragmentWithdrawPrivacyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 1–9 are found by view id. Slot 0 is the root and has no entry here.
    sViewsWithIds.put(R.id.titlebar, 1);
    sViewsWithIds.put(R.id.tv_content1, 2);
    sViewsWithIds.put(R.id.tv_subtitle1, 3);
    sViewsWithIds.put(R.id.tv_content2, 4);
    sViewsWithIds.put(R.id.tv_subtitle2, 5);
    sViewsWithIds.put(R.id.tv_content3, 6);
    sViewsWithIds.put(R.id.tv_content4, 7);
    sViewsWithIds.put(R.id.btn_cancel, 8);
    sViewsWithIds.put(R.id.btn_next, 9);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentWithdrawPrivacyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 is the array length, covering slot 0 and the nine id slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FragmentWithdrawPrivacyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Index order follows the base constructor: bindings[8] is the cancel button, bindings[9] is
    // the next button, bindings[2] and [4] are the first two content texts.
    super(bindingComponent, root, 0
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[8]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[9]
      , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[7]
      , (android.widget.TextView) bindings[3]
      , (android.widget.TextView) bindings[5]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Resets the root's tag now that it has been located for mapping.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules one binding pass, which only clears the mask.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag this binding defines.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true from invalidateAll until executeBindings clears the mask.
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
    // With no observed fields, a field change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // nothing is bound here; only the dirty state is cleared
    synchronized(this) {
      // After this, hasPendingBindings reports false until invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
