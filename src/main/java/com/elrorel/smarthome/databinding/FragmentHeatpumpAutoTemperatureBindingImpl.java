/*
 * Builds FragmentHeatpumpAutoTemperatureBinding from a nine-slot array that mapBindings fills with
 * the root at 0 and eight views found by id at slots 1 to 8. No private root field is kept; the
 * root LinearLayout is passed up as layoutContent, so that superclass field is also the root
 * reference. No variables are declared, and the remaining methods only keep a dirty flag that
 * invalidateAll sets and executeBindings clears.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

/**
 * Concrete binding of fragment_heatpump_auto_temperature. The layout has no variables; views are found by id (slot 0 is the root).
 */
public class FragmentHeatpumpAutoTemperatureBindingImpl extends FragmentHeatpumpAutoTemperatureBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1; with eight ids plus the root's slot 0, mapBindings is asked for 9 slots below.
        sViewsWithIds.put(R.id.refreshLayout, 1);
        sViewsWithIds.put(R.id.iv_auto_temp_mode_1, 2);
        sViewsWithIds.put(R.id.iv_auto_temp_mode_2, 3);
        sViewsWithIds.put(R.id.iv_auto_temp_mode_3, 4);
        sViewsWithIds.put(R.id.iv_auto_temp_mode_custom, 5);
        sViewsWithIds.put(R.id.container_level_custom, 6);
        sViewsWithIds.put(R.id.recyclerview_timer, 7);
        sViewsWithIds.put(R.id.btn_add_timer, 8);
    }

    public FragmentHeatpumpAutoTemperatureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentHeatpumpAutoTemperatureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are matched to the superclass order. For example, btnAddTimer, the first
        // parameter, takes bindings[8] because R.id.btn_add_timer was put at 8, and layoutContent
        // takes bindings[0], the root, which therefore must be a LinearLayout or the cast throws.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (com.elrorel.widget.iwidget.img.IImageView) bindings[2]
            , (com.elrorel.widget.iwidget.img.IImageView) bindings[3]
            , (com.elrorel.widget.iwidget.img.IImageView) bindings[4]
            , (com.elrorel.widget.iwidget.img.IImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            );
        // The root is reached through layoutContent; its plain tag is cleared before setRootTag
        // records this binding on root.
        this.layoutContent.setTag(null);
        setRootTag(root);
        // Overrides the all-ones initial flags with 0x1 and asks for the first rebind.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flag under the lock is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
