/*
 * Builds the time repeat rule binding from an inflated tree. mapBindings fills an eighteen-slot
 * array from the id table, and every slot, root included, becomes a superclass field, so this
 * class keeps no separate root field. The root is slot 0 and lands in layoutContent. mDirtyFlags
 * is the only state: invalidateAll sets it to 1 and requests a rebind, and executeBindings resets
 * it to 0 without updating views.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

/**
 * Concrete binding of fragment_select_time_repeat_rule. The layout has no variables; views are found by id (slot 0 is the root).
 */
public class FragmentSelectTimeRepeatRuleBindingImpl extends FragmentSelectTimeRepeatRuleBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.container_time_header, 2);
        sViewsWithIds.put(R.id.container_start_time, 3);
        sViewsWithIds.put(R.id.tv_start_time, 4);
        sViewsWithIds.put(R.id.indicator_start, 5);
        sViewsWithIds.put(R.id.container_end_time, 6);
        sViewsWithIds.put(R.id.tv_end_time, 7);
        sViewsWithIds.put(R.id.indicator_end, 8);
        sViewsWithIds.put(R.id.container_time_picker_start, 9);
        sViewsWithIds.put(R.id.container_time_picker_end, 10);
        sViewsWithIds.put(R.id.repeat_no, 11);
        sViewsWithIds.put(R.id.repeat_everyday, 12);
        sViewsWithIds.put(R.id.repeat_two_weekend, 13);
        sViewsWithIds.put(R.id.repeat_work_day, 14);
        sViewsWithIds.put(R.id.repeat_custom, 15);
        sViewsWithIds.put(R.id.ll_custom, 16);
        // repeatWeekPane takes the highest slot, 17, which is why the array length passed below is
        // 18.
        sViewsWithIds.put(R.id.repeatWeekPane, 17);
    }

    public FragmentSelectTimeRepeatRuleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentSelectTimeRepeatRuleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: slot 6 (container_end_time) comes first
        // and slot 0 comes eighth as layoutContent, so each index here must match the id table
        // above.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // The root is reached through layoutContent because slot 0 went to the superclass; its
        // binding tag is cleared before setRootTag attaches this binding to the root view.
        this.layoutContent.setTag(null);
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock means a concurrent invalidateAll lands either before this
            // pass, which consumes it, or after it, which leaves the binding pending again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
