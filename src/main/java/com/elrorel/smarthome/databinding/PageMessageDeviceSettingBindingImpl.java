/*
 * Concrete binding for page_message_device_setting. A static table maps each layout view id to a
 * slot, and the constructor collects the views into those slots in one walk of the tree, then
 * passes them up as fields. The rebind cycle runs through a single dirty-flag word. Because the
 * layout has no variables or expressions, invalidateAll, requestRebind and executeBindings only
 * set and clear that word, and hasPendingBindings reads it. Every access to mDirtyFlags takes the
 * instance lock.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

public class PageMessageDeviceSettingBindingImpl extends PageMessageDeviceSettingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because the layout pulls in no included layouts.
        sIncludes = null;
        // The key is the view's resource id and the value is its index in the bindings array. For
        // example, R.id.iv_switch maps to 2, so bindings[2] becomes ivSwitch. Slot 0 is reserved
        // for the root view and is not listed.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.iv_switch, 2);
        sViewsWithIds.put(R.id.lin_bottom, 3);
        sViewsWithIds.put(R.id.switch_device_data, 4);
        sViewsWithIds.put(R.id.switch_device_timer, 5);
        sViewsWithIds.put(R.id.switch_funtion_reconend, 6);
        sViewsWithIds.put(R.id.switch_error_tip, 7);
        sViewsWithIds.put(R.id.switch_pet_high_temp_tip, 8);
        sViewsWithIds.put(R.id.switch_sleep_tip, 9);
        sViewsWithIds.put(R.id.super_tv_sleep, 10);
        sViewsWithIds.put(R.id.lin_other, 11);
        sViewsWithIds.put(R.id.switch_smart_clean_tip, 12);
        sViewsWithIds.put(R.id.super_tv_smart, 13);
        sViewsWithIds.put(R.id.switch_lv_clean_tip, 14);
        sViewsWithIds.put(R.id.super_tv_lv, 15);
        sViewsWithIds.put(R.id.switch_women_period, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PageMessageDeviceSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 17 is the root at index 0 plus the 16 id entries; mapBindings walks
        // root once and fills each slot with the matching view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private PageMessageDeviceSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is tracked. Each cast must match the view
        // class declared in the layout, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (com.elrorel.widget.iwidget.img.IImageView) bindings[2]
            , (com.elrorel.smarthome.widget.InterceptingLinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (com.elrorel.widget.supert.SuperTextView) bindings[15]
            , (com.elrorel.widget.supert.SuperTextView) bindings[10]
            , (com.elrorel.widget.supert.SuperTextView) bindings[13]
            , (com.elrorel.widget.other.MineTextSwitchWidget) bindings[4]
            , (com.elrorel.widget.other.MineTextSwitchWidget) bindings[5]
            , (com.elrorel.widget.other.MineTextSwitchWidget) bindings[7]
            , (com.elrorel.widget.other.MineTextSwitchWidget) bindings[6]
            , (com.elrorel.widget.other.MineTextSwitchWidget) bindings[14]
            , (com.elrorel.widget.other.MineTextSwitchWidget) bindings[8]
            , (com.elrorel.widget.other.MineTextSwitchWidget) bindings[9]
            , (com.elrorel.widget.other.MineTextSwitchWidget) bindings[12]
            , (com.elrorel.widget.other.MineTextSwitchWidget) bindings[16]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
            );
        // The root is cast to LinearLayout and its tag is cleared; setRootTag then stores this
        // binding on the root so it can be found from the view later.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with 1; any non-zero value means a rebind is
                // pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for any variableId and stores nothing, since the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is nothing to react to, so no field change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a rebind only clears the flags;
            // hasPendingBindings then returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
