/*
 * Ties the record-screen layout to its binding: the public constructor lets mapBindings walk the
 * inflated tree into a 34-slot array, the private one casts each slot to the view type the parent
 * expects, and mDirtyFlags tracks whether a rebind is owed. The layout carries no variables or
 * expressions, so a rebind only clears that word, and every read or write of it happens under the
 * instance lock.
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
public class FragmentControlRecordBindingImpl extends FragmentControlRecordBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.btn_back, 1);
    sViewsWithIds.put(R.id.btn_delete_all, 2);
    sViewsWithIds.put(R.id.container_date_picker, 3);
    sViewsWithIds.put(R.id.container_day_report, 4);
    sViewsWithIds.put(R.id.container_end_time, 5);
    sViewsWithIds.put(R.id.container_on_off_time_percentage, 6);
    sViewsWithIds.put(R.id.container_start_time, 7);
    sViewsWithIds.put(R.id.container_title, 8);
    sViewsWithIds.put(R.id.container_use_period_percentage, 9);
    sViewsWithIds.put(R.id.container_use_power, 10);
    sViewsWithIds.put(R.id.container_use_power_percentage, 11);
    sViewsWithIds.put(R.id.imv_expand, 12);
    sViewsWithIds.put(R.id.imv_on_off_time_percentage, 13);
    sViewsWithIds.put(R.id.imv_use_period_percentage, 14);
    sViewsWithIds.put(R.id.imv_use_power_percentage, 15);
    sViewsWithIds.put(R.id.ll_data, 16);
    sViewsWithIds.put(R.id.ll_date_picker_empty, 17);
    sViewsWithIds.put(R.id.ll_empty, 18);
    sViewsWithIds.put(R.id.recyclerView, 19);
    sViewsWithIds.put(R.id.refreshLayout, 20);
    sViewsWithIds.put(R.id.tv_end_time, 21);
    sViewsWithIds.put(R.id.tv_on_off_time, 22);
    sViewsWithIds.put(R.id.tv_on_off_time_percentage, 23);
    sViewsWithIds.put(R.id.tv_on_off_time_unchanged, 24);
    sViewsWithIds.put(R.id.tv_search, 25);
    sViewsWithIds.put(R.id.tv_start_time, 26);
    sViewsWithIds.put(R.id.tv_title, 27);
    sViewsWithIds.put(R.id.tv_use_period, 28);
    sViewsWithIds.put(R.id.tv_use_period_percentage, 29);
    sViewsWithIds.put(R.id.tv_use_period_unchanged, 30);
    sViewsWithIds.put(R.id.tv_use_power, 31);
    sViewsWithIds.put(R.id.tv_use_power_percentage, 32);
    sViewsWithIds.put(R.id.tv_use_power_unchanged, 33);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentControlRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 34 = 33 id slots plus slot 0 for the root; a new id needs this count raised too.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
  }

  private FragmentControlRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observable fields are watched. Slot 17 goes over as a plain View, so that
    // view may be any type.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.LinearLayout) bindings[16]
        , (android.view.View) bindings[17]
        , (android.widget.LinearLayout) bindings[18]
        , (androidx.recyclerview.widget.RecyclerView) bindings[19]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[20]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[27]
        , (android.widget.TextView) bindings[28]
        , (android.widget.TextView) bindings[29]
        , (android.widget.TextView) bindings[30]
        , (android.widget.TextView) bindings[31]
        , (android.widget.TextView) bindings[32]
        , (android.widget.TextView) bindings[33]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's inflation tag; setRootTag then records this binding on the root so lookups
    // of that view return it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves one rebind pending from the start.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0 is the only flag; it replaces the all-ones start value and keeps hasPendingBindings
      // true until executeBindings runs.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // No child bindings exist, so the flag word alone decides.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist, so every id is refused and nothing is stored.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change can mark the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With no expressions, clearing the flags is the whole rebind.
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
