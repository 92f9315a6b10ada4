/*
 * Finds the nine views of fragment_control_heat_pump by id and passes them, cast to their types,
 * into FragmentControlHeatPumpBinding, keeping the FrameLayout root for itself. mapBindings fills
 * a ten-slot array, and the private constructor reorders the slots into the base class's argument
 * order. invalidateAll then sets the one dirty flag, which executeBindings clears without
 * evaluating anything.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

/**
 * Concrete binding of fragment_control_heat_pump. The layout has no variables; views are found by id (slot 0 is the root).
 */
public class FragmentControlHeatPumpBindingImpl extends FragmentControlHeatPumpBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow this list, not field order: imv_background is slot 1 but
        // imvBackground is the sixth view argument, so bindings[1] appears sixth below.
        sViewsWithIds.put(R.id.imv_background, 1);
        sViewsWithIds.put(R.id.container_content, 2);
        sViewsWithIds.put(R.id.imv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.imv_setting, 5);
        sViewsWithIds.put(R.id.refreshLayout, 6);
        sViewsWithIds.put(R.id.container_status, 7);
        sViewsWithIds.put(R.id.container_list, 8);
        sViewsWithIds.put(R.id.container_common, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentControlHeatPumpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0 and one per id above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentControlHeatPumpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each parameter takes a fixed slot: containerCommon takes slot 9, containerContent 2,
        // containerList 8, containerStatus 7, and so on. Changing the id table means changing this
        // list to match.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Stores nothing and reports true for any id.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes never dirty the binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
