/*
 * Concrete binding for page_device_action_new: it finds every view with an id in one pass, hands
 * them to the parent's typed fields and runs a rebind cycle that has no expressions to evaluate. A
 * static table maps each layout id to a slot in a bindings array. mapBindings walks the view tree
 * once and fills slots 0 to 56, and the private constructor casts each slot to its field type. A
 * single long of dirty bits, guarded by synchronizing on this, records whether a rebind is
 * pending. invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package com.elrorel.smarthome.scene.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.scene.R;
import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;

public class PageDeviceActionNewBindingImpl extends PageDeviceActionNewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // No include tags are mapped, so mapBindings receives null for included layouts.
    sIncludes = null;
    // Keys are view ids and values are indexes into the bindings array. Index 0 is kept for the
    // root LinearLayout, which has no entry here, so the ids take 1 to 56. For example,
    // R.id.sb_temp maps to 33, and the constructor reads bindings[33] as the SeekBar.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titlebar, 1);
    sViewsWithIds.put(R.id.subtitlePane, 2);
    sViewsWithIds.put(R.id.iv_sub_title, 3);
    sViewsWithIds.put(R.id.subtitleInfo, 4);
    sViewsWithIds.put(R.id.ll_new_func, 5);
    sViewsWithIds.put(R.id.tv_new_function, 6);
    sViewsWithIds.put(R.id.tv_new_open, 7);
    sViewsWithIds.put(R.id.tv_new_close, 8);
    sViewsWithIds.put(R.id.space_new_other, 9);
    sViewsWithIds.put(R.id.tv_new_other, 10);
    sViewsWithIds.put(R.id.ll_on_off, 11);
    sViewsWithIds.put(R.id.tv_power_on, 12);
    sViewsWithIds.put(R.id.space_on, 13);
    sViewsWithIds.put(R.id.tv_power_off, 14);
    sViewsWithIds.put(R.id.space_onoff, 15);
    sViewsWithIds.put(R.id.tv_power_on_off, 16);
    sViewsWithIds.put(R.id.openPane, 17);
    sViewsWithIds.put(R.id.ll_mode, 18);
    sViewsWithIds.put(R.id.tv_mode_cool, 19);
    sViewsWithIds.put(R.id.space_info1, 20);
    sViewsWithIds.put(R.id.tv_mode_heat, 21);
    sViewsWithIds.put(R.id.space_info2, 22);
    sViewsWithIds.put(R.id.tv_mode_dehumid, 23);
    sViewsWithIds.put(R.id.space_info3, 24);
    sViewsWithIds.put(R.id.tv_mode_ventilate, 25);
    sViewsWithIds.put(R.id.space_info4, 26);
    sViewsWithIds.put(R.id.tv_mode_auto, 27);
    sViewsWithIds.put(R.id.tempPaneDetail, 28);
    sViewsWithIds.put(R.id.ll_temp, 29);
    sViewsWithIds.put(R.id.iv_temp, 30);
    sViewsWithIds.put(R.id.tv_temp, 31);
    sViewsWithIds.put(R.id.temp_min_tv, 32);
    sViewsWithIds.put(R.id.sb_temp, 33);
    sViewsWithIds.put(R.id.temp_max_tv, 34);
    sViewsWithIds.put(R.id.view_alpha, 35);
    sViewsWithIds.put(R.id.container_eco, 36);
    sViewsWithIds.put(R.id.tv_eco_low, 37);
    sViewsWithIds.put(R.id.tv_eco_medium, 38);
    sViewsWithIds.put(R.id.tv_eco_high, 39);
    sViewsWithIds.put(R.id.tv_eco_off, 40);
    sViewsWithIds.put(R.id.container_mute, 41);
    sViewsWithIds.put(R.id.tv_mute_normal, 42);
    sViewsWithIds.put(R.id.tv_mute_deep, 43);
    sViewsWithIds.put(R.id.tv_mute_off, 44);
    sViewsWithIds.put(R.id.container_turbo, 45);
    sViewsWithIds.put(R.id.tv_turbo_on, 46);
    sViewsWithIds.put(R.id.tv_turbo_off, 47);
    sViewsWithIds.put(R.id.container_peak_valley, 48);
    sViewsWithIds.put(R.id.tv_peak_valley_on, 49);
    sViewsWithIds.put(R.id.tv_peak_valley_off, 50);
    sViewsWithIds.put(R.id.windPaneTitle, 51);
    sViewsWithIds.put(R.id.windPane, 52);
    sViewsWithIds.put(R.id.recyclerview, 53);
    sViewsWithIds.put(R.id.ll_gold_sleep, 54);
    sViewsWithIds.put(R.id.btn_gold_sleep, 55);
    sViewsWithIds.put(R.id.tv_sleep_name, 56);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public PageDeviceActionNewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 57 is the array size: the root at index 0 plus the 56 mapped ids. A smaller size would leave
    // no room for the highest slot, 56.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
  }
  private PageDeviceActionNewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes zero observable local fields, then the views in the parent's parameter order. Each
    // index comes from the table above: btnGoldSleep is the first view parameter but reads
    // bindings[55], because R.id.btn_gold_sleep maps to 55.
    super(bindingComponent, root, 0
      , (android.widget.LinearLayout) bindings[55]
      , (android.widget.LinearLayout) bindings[36]
      , (android.widget.LinearLayout) bindings[41]
      , (android.widget.LinearLayout) bindings[48]
      , (android.widget.LinearLayout) bindings[45]
      , (android.widget.ImageView) bindings[3]
      , (com.elrorel.widget.iwidget.img.IImageView) bindings[30]
      , (android.widget.LinearLayout) bindings[54]
      , (android.widget.LinearLayout) bindings[18]
      , (android.widget.LinearLayout) bindings[5]
      , (android.widget.LinearLayout) bindings[11]
      , (android.widget.LinearLayout) bindings[29]
      , (android.widget.LinearLayout) bindings[17]
      , (androidx.recyclerview.widget.RecyclerView) bindings[53]
      , (android.widget.SeekBar) bindings[33]
      , (android.widget.Space) bindings[20]
      , (android.widget.Space) bindings[22]
      , (android.widget.Space) bindings[24]
      , (android.widget.Space) bindings[26]
      , (android.widget.Space) bindings[9]
      , (android.widget.Space) bindings[13]
      , (android.widget.Space) bindings[15]
      , (android.widget.TextView) bindings[4]
      , (android.widget.RelativeLayout) bindings[2]
      , (android.widget.TextView) bindings[34]
      , (android.widget.TextView) bindings[32]
      , (android.widget.LinearLayout) bindings[28]
      , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[39]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[37]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[38]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[40]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[27]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[19]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[23]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[21]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[25]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[43]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[42]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[44]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[8]
      , (android.widget.TextView) bindings[6]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[7]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[10]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[50]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[49]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[14]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[12]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[16]
      , (android.widget.TextView) bindings[56]
      , (android.widget.TextView) bindings[31]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[47]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[46]
      , (android.view.View) bindings[35]
      , (android.widget.LinearLayout) bindings[52]
      , (android.widget.TextView) bindings[51]
      );
    // Index 0 is the root view, which is kept privately because the parent has no field for it.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout's marker tag on the root; setRootTag then stores this binding on the root
    // view so it can be looked up from that view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One dirty bit is enough because there are no variables; 0x1L means a full rebind is
        // pending.
        mDirtyFlags = 0x1L;
    }
    // Called after the lock is released, so scheduling the rebind does not happen while holding
    // this monitor.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means executeBindings has not run since the last invalidation.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id and stores nothing; this binding holds no variables.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no id matches a case and a change is never reported.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole rebind, since there are no expressions to push to views;
    // afterwards hasPendingBindings returns false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
