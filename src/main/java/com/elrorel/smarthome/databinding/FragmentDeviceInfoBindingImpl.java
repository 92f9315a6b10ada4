/*
 * Fills the device-info binding: mapBindings walks the inflated tree into 14 slots keyed by the
 * ids below, the private constructor passes those views to the parent in its alphabetical
 * parameter order and keeps the NestedScrollView root from slot 0, and a dirty-flag word under the
 * instance lock tracks pending rebinds. No variables or expressions exist, so rebinding only
 * clears that word.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

/**
 * Concrete binding of fragment_device_info. The layout has no variables; views are found by id (slot 0 is the root).
 */
public class FragmentDeviceInfoBindingImpl extends FragmentDeviceInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow layout order from the content container down to the delete text; changing
        // one means changing the matching bindings[] index below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container_content, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_mac, 3);
        sViewsWithIds.put(R.id.tv_control_mode, 4);
        sViewsWithIds.put(R.id.tv_menu, 5);
        sViewsWithIds.put(R.id.tv_fault, 6);
        sViewsWithIds.put(R.id.tv_fireware_version, 7);
        sViewsWithIds.put(R.id.tv_second_brand, 8);
        sViewsWithIds.put(R.id.tv_ssid, 9);
        sViewsWithIds.put(R.id.tv_share, 10);
        sViewsWithIds.put(R.id.tv_device_transfer, 11);
        sViewsWithIds.put(R.id.tv_bind_dealer, 12);
        sViewsWithIds.put(R.id.tv_delete, 13);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentDeviceInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 = 13 id slots plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes are reordered to the parent's parameters: tvBindDealer, the second parameter,
        // reads slot 12 (tv_bind_dealer), and tvDelete reads slot 13 as a plain TextView.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.elrorel.widget.supert.SuperTextView) bindings[12]
            , (com.elrorel.widget.supert.SuperTextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (com.elrorel.widget.supert.SuperTextView) bindings[11]
            , (com.elrorel.widget.supert.SuperTextView) bindings[6]
            , (com.elrorel.widget.supert.SuperTextView) bindings[7]
            , (com.elrorel.widget.supert.SuperTextView) bindings[3]
            , (com.elrorel.widget.supert.SuperTextView) bindings[5]
            , (com.elrorel.widget.supert.SuperTextView) bindings[2]
            , (com.elrorel.widget.supert.SuperTextView) bindings[8]
            , (com.elrorel.widget.supert.SuperTextView) bindings[10]
            , (com.elrorel.widget.supert.SuperTextView) bindings[9]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the NestedScrollView root's inflation tag before setRootTag links it to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with bit 0 so one pending rebind is reported.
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
        // Returns true for any id although nothing is kept.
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
            // Clearing the flags is the whole rebind; hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
