/*
 * Builds the concrete binding for the peak-valley list layout. mapBindings fills a seven-slot
 * array from the root using the id table, the private constructor casts the slots and hands them
 * to the abstract binding in its parameter order, and the binding starts dirty. The layout has no
 * variables, so the only state is the dirty flag: invalidateAll sets it, executeBindings clears
 * it, and hasPendingBindings tests it, each under the instance lock.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

/**
 * Concrete binding of fragment_heatpump_peak_valley. The layout has no variables; views are found by id (slot 0 is the root).
 */
public class FragmentHeatpumpPeakValleyBindingImpl extends FragmentHeatpumpPeakValleyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id is given a slot number; slot 0 is left for the root, which is why numbering
        // begins at 1.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.iv_add, 3);
        sViewsWithIds.put(R.id.refreshLayout, 4);
        sViewsWithIds.put(R.id.rv_order_list, 5);
        sViewsWithIds.put(R.id.layout_empty, 6);
    }

    public FragmentHeatpumpPeakValleyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentHeatpumpPeakValleyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, R.id.iv_add is registered as 3, so bindings[3] is cast to ImageView and
        // passed first, becoming ivAdd; the root in bindings[0] goes third and becomes
        // layoutContent.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // layoutContent is the root here; its tag is cleared after mapBindings has read it, and
        // setRootTag then associates the root with this binding.
        this.layoutContent.setTag(null);
        setRootTag(root);
        // Requests the first pass immediately, leaving flag 0x1 set until executeBindings runs.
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
        // Returns true for any id without keeping the value, since the layout declares no
        // variables.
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
            // Nothing to bind, so the pass only resets the flag to 0.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
