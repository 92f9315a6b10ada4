/*
 * Builds FragmentFirewareUpdateBinding for fragment_fireware_update, a layout with no variables.
 * mapBindings fills a 14-slot array, and the private constructor casts every slot and passes them
 * up in the superclass's parameter order, keeping slot 0 as the LinearLayout root. After
 * construction, the binding tracks only a dirty flag: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is still set.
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
public class FragmentFirewareUpdateBindingImpl extends FragmentFirewareUpdateBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The largest value here, 13, plus the root's slot 0 gives the array size of 14 passed to
    // mapBindings below; adding an id means raising that count.
    sViewsWithIds.put(R.id.btn_next, 1);
    sViewsWithIds.put(R.id.container_ota_in_progress, 2);
    sViewsWithIds.put(R.id.iv_speech_anim, 3);
    sViewsWithIds.put(R.id.ll_current_version, 4);
    sViewsWithIds.put(R.id.ll_upgrade_success, 5);
    sViewsWithIds.put(R.id.ll_upgrade_version, 6);
    sViewsWithIds.put(R.id.progress_bar, 7);
    sViewsWithIds.put(R.id.tv_current_version, 8);
    sViewsWithIds.put(R.id.tv_current_version1, 9);
    sViewsWithIds.put(R.id.tv_ota_in_progress, 10);
    sViewsWithIds.put(R.id.tv_ota_percent, 11);
    sViewsWithIds.put(R.id.tv_upgrade_content, 12);
    sViewsWithIds.put(R.id.tv_upgrade_version, 13);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentFirewareUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private FragmentFirewareUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observed fields; the superclass parameter order happens to match slots 1 to 13 one for
    // one, so each cast takes the next slot.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.ProgressBar) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        );
    // The cast throws ClassCastException unless the layout's root is a LinearLayout.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clearing the root's plain tag, then calling setRootTag, leaves this binding recorded on root
    // for later lookups.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the all-ones start value of mDirtyFlags with the single flag 0x1 and schedules the
    // first binding pass.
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
    // Returns false for every id, so a caller that checks the result learns that this layout takes
    // no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so no change ever marks the binding dirty from here.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resetting the flag under the lock is the whole pass; there are no expressions to apply to
    // views.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
