/*
 * Builds the concrete binding for the heat pump order edit layout. The public constructor lets
 * mapBindings walk the root into a seven-slot array. The private constructor casts those slots and
 * passes them in a fixed order to the superclass, then marks the binding dirty. The dirty flag is
 * the only mutable state: invalidateAll sets it, executeBindings clears it, and hasPendingBindings
 * reads it, each under the instance lock.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

/**
 * Concrete binding of fragment_heatpump_order_edit. The layout has no variables; views are found by id (slot 0 is the root).
 */
public class FragmentHeatpumpOrderEditBindingImpl extends FragmentHeatpumpOrderEditBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.ll_time, 2);
        sViewsWithIds.put(R.id.tv_time, 3);
        sViewsWithIds.put(R.id.tv_repeat, 4);
        sViewsWithIds.put(R.id.action_pane, 5);
        sViewsWithIds.put(R.id.tv_action, 6);
    }

    public FragmentHeatpumpOrderEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are needed: slot 0 for the root plus one for each of the six ids registered
        // above, so adding an id means raising this count too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentHeatpumpOrderEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are matched to the superclass parameters purely by position, so bindings[0],
        // the root, lands in the parameter later used as layoutContent; reordering either list
        // silently swaps which view each field holds.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // layoutContent is slot 0, the root; its tag is cleared once mapBindings has read it, and
        // setRootTag then links the root view to this binding.
        this.layoutContent.setTag(null);
        setRootTag(root);
        // Starts with flag 0x1 so a first binding pass is requested as soon as the object exists.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no variables there is nothing to write into views, so clearing the flag is the
        // whole pass; hasPendingBindings reports false afterwards until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
