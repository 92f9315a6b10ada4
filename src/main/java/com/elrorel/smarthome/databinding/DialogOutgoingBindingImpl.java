/*
 * Locates every view of dialog_outgoing once, during construction, and hands them to
 * DialogOutgoingBinding. mapBindings walks the inflated tree and puts each view whose id appears
 * in sViewsWithIds at the listed array slot, with the root at slot 0. The private constructor then
 * casts the slots into the parent's fields. No variables or expressions are bound, so the dirty
 * flag only records a requested rebind: invalidateAll sets a bit, requestRebind schedules
 * executeBindings, and executeBindings clears the bit.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.iwidget.img.IImageView;

public class DialogOutgoingBindingImpl extends DialogOutgoingBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 1 to 21 of the bindings array. Slot 0 holds the root, llContent.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.iv_switch, 1);
    sViewsWithIds.put(R.id.container_setting, 2);
    sViewsWithIds.put(R.id.ll_temp, 3);
    sViewsWithIds.put(R.id.tv_temp, 4);
    sViewsWithIds.put(R.id.temp_min_tv, 5);
    sViewsWithIds.put(R.id.sb_temp, 6);
    sViewsWithIds.put(R.id.temp_max_tv, 7);
    sViewsWithIds.put(R.id.container_time_header, 8);
    sViewsWithIds.put(R.id.container_start_time, 9);
    sViewsWithIds.put(R.id.tv_start_time_label, 10);
    sViewsWithIds.put(R.id.tv_start_time, 11);
    sViewsWithIds.put(R.id.indicator_start, 12);
    sViewsWithIds.put(R.id.container_end_time, 13);
    sViewsWithIds.put(R.id.tv_end_time_label, 14);
    sViewsWithIds.put(R.id.tv_end_time, 15);
    sViewsWithIds.put(R.id.indicator_end, 16);
    sViewsWithIds.put(R.id.container_time_picker_start, 17);
    sViewsWithIds.put(R.id.container_time_picker_end, 18);
    sViewsWithIds.put(R.id.mask, 19);
    sViewsWithIds.put(R.id.tv_cancel, 20);
    sViewsWithIds.put(R.id.tv_ok, 21);
  }

  public DialogOutgoingBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array size of 22 is the 21 id slots plus the root slot. It must cover the highest index
    // in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }
  private DialogOutgoingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passing 0 local fields means the base class observes nothing, so onFieldChange has no work.
    // Each cast assumes the view with that id has that type in the layout. A mismatch throws
    // ClassCastException here.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[13]
        , (LinearLayout) bindings[2]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[18]
        , (LinearLayout) bindings[17]
        , (View) bindings[16]
        , (View) bindings[12]
        , (IImageView) bindings[1]
        , (LinearLayout) bindings[0]
        , (LinearLayout) bindings[3]
        , (View) bindings[19]
        , (SeekBar) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[5]
        , (TextView) bindings[20]
        , (TextView) bindings[15]
        , (TextView) bindings[14]
        , (TextView) bindings[21]
        , (TextView) bindings[11]
        , (TextView) bindings[10]
        , (TextView) bindings[4]
        );
    // Clears the root's plain tag, which was used to find it during mapping. setRootTag then
    // records this binding on the root so lookups such as DataBindingUtil.getBinding can find it.
    this.llContent.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is used, and any nonzero value means a rebind is pending.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads the flags under the same lock the writers use, so a 64-bit write made on another
    // thread is never seen half done.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
      // Nothing is stored, and true is reported for any id.
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // With nothing to bind, the only work is marking the pending rebind as done, so
    // hasPendingBindings then returns false.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
